// Stand-in for the Smaato SOMA SDK: the members this app calls. The network is not reachable here,
// so a request is answered by standin.StandInFill (a placeholder ad, or no fill for an ad space it
// lists) on the main thread.
package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.interstitial.Interstitial;

import standin.StandInAdScreen;

/** A (rewarded) video ad: filled as an interstitial, it plays once on its screen; a rewarded one rewards on close. */
public class Video extends Interstitial {
    public final boolean rewarded;

    public Video(Context context, boolean rewarded) {
        super(context);
        this.rewarded = rewarded;
    }

    @Override
    public void show() {
        if (!ready) return;
        ready = false;
        StandInAdScreen.start(context, VASTAdActivity.class, listener::onAdShown, () -> {
            if (rewarded) listener.onRewarded();
            listener.onAdClosed();
        });
    }
}
