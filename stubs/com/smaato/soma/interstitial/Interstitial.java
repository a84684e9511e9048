// Stand-in for the Smaato SOMA SDK: the members this app calls. The network is not reachable here,
// so a request is answered by standin.StandInFill (a placeholder ad, or no fill for an ad space it
// lists) on the main thread.
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdListener;

import standin.StandInAdScreen;
import standin.StandInFill;

/** An interstitial: once filled it shows once on its screen. */
public class Interstitial {
    protected final Context context;
    protected AdListener listener;
    protected boolean ready;

    public Interstitial(Context context) {
        this.context = context;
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
        StandInAdScreen.start(context, InterstitialActivity.class, listener::onAdShown, listener::onAdClosed);
    }
}
