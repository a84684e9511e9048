// Stand-in for the InMobi SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.ads.rendering.InMobiAdActivity;

import standin.StandInAdScreen;
import standin.StandInFill;

/** A full-screen ad: it shows on the network's ad screen (InMobiAdActivity). */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        StandInFill.answer(() -> {
            if (StandInFill.fills(String.valueOf(placementId))) {
                ready = true;
                listener.onAdLoadSucceeded(this);
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("NO_FILL"));
            }
        });
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        // Only onAdDisplayed and onAdDismissed reach the listener here; the SDK also calls
        // onAdWillDisplay before its screen opens.
        StandInAdScreen.start(context, InMobiAdActivity.class,
                () -> listener.onAdDisplayed(this), () -> listener.onAdDismissed(this));
    }
}
