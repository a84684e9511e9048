// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.network.AdResponse;

import standin.StandInAdScreen;
import standin.StandInFill;

/** A full-screen ad: it shows on the network's ad screen (MoPubActivity). */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial, String clickthroughUrl);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    /** A listener that also hears of the request itself (its response), before the result. */
    public abstract static class InsideInterstitialAdListener implements InterstitialAdListener {
        public void onInsideLoad(AdResponse response) {
        }

        public void onInsideLoaded(AdResponse response) {
        }

        public void onInsideLoadFail(AdResponse response, MoPubErrorCode errorCode) {
        }

        public Long getAdTimeoutMillis(AdResponse response, Integer adTypeOverride) {
            return null;
        }
    }

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean testing;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Stored but never read here; the SDK uses it to request test ads.
     */
    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdResponse response = new AdResponse(adUnitId);
        if (listener instanceof InsideInterstitialAdListener) ((InsideInterstitialAdListener) listener).onInsideLoad(response);
        StandInFill.answer(() -> {
            InterstitialAdListener l = listener;
            if (l == null) return;
            InsideInterstitialAdListener inside = l instanceof InsideInterstitialAdListener ? (InsideInterstitialAdListener) l : null;
            if (StandInFill.fills(adUnitId)) {
                ready = true;
                if (inside != null) inside.onInsideLoaded(response);
                l.onInterstitialLoaded(this);
            } else {
                if (inside != null) inside.onInsideLoadFail(response, MoPubErrorCode.NETWORK_NO_FILL);
                l.onInterstitialFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void show() {
        // Returns silently when nothing is loaded, with no callback; MoPub's show() returns false
        // in that case.
        if (!ready) return;
        ready = false;
        StandInAdScreen.start(activity, MoPubActivity.class, () -> {
            if (listener != null) listener.onInterstitialShown(this);
        }, () -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
