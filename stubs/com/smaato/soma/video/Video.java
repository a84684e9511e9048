// Stand-in for the Smaato SOMA SDK: the members this app calls. The network is not reachable here,
// so a request is answered by standin.StandInFill (a placeholder ad, or no fill for an ad space it
// lists) on the main thread.
package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.AdListener;

import standin.StandInAdScreen;
import standin.StandInFill;

/** A (rewarded) video ad: once filled it plays once on its screen; a rewarded one rewards on close. */
public class Video {
    public final Context context;
    public final boolean rewarded;
    private AdListener listener;
    private boolean ready;

    public Video(Context context, boolean rewarded) {
        this.context = context;
        this.rewarded = rewarded;
    }

    public void load(long publisherId, long adSpaceId, AdListener listener) {
        this.listener = listener;
        StandInFill.answer(() -> {
            if (!StandInFill.fills(String.valueOf(adSpaceId))) {
                listener.onAdFailed("No fill");
                return;
            }
            ready = true;
            listener.onAdLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        StandInAdScreen.start(context, VASTAdActivity.class, listener::onAdShown, () -> {
            if (rewarded) listener.onRewarded();
            listener.onAdClosed();
        });
    }
}
