// Stand-in for Facebook Audience Network (com.facebook.ads): the members this app calls. The
// network is not reachable here, so a request is answered by standin.StandInFill (a placeholder
// ad, or no fill for a unit it lists) on the main thread.
package com.facebook.ads;

import android.content.Context;

import standin.StandInAdScreen;
import standin.StandInFill;

/** A full-screen ad: it shows on the network's ad screen (AudienceNetworkActivity). */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        StandInFill.answer(() -> {
            if (destroyed) return;
            if (StandInFill.fills(placementId)) {
                ready = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            }
        });
    }

    public InterstitialShowAdConfigBuilder buildShowAdConfig() {
        return new InterstitialShowAdConfigBuilder();
    }

    public boolean show(InterstitialShowAdConfig config) {
        if (!ready || destroyed) return false;
        ready = false;
        StandInAdScreen.start(context, AudienceNetworkActivity.class,
                () -> listener.onInterstitialDisplayed(this), () -> listener.onInterstitialDismissed(this));
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        ready = false;
    }

    /**
     * Only destroy() invalidates the ad here, so this never turns true on its own; the Audience
     * Network SDK also reports an ad as invalidated once it has expired.
     */
    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialShowAdConfig {
    }

    public static class InterstitialShowAdConfigBuilder {
        public InterstitialShowAdConfig build() {
            return new InterstitialShowAdConfig();
        }
    }
}
