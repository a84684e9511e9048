// Stand-in for Facebook Audience Network (com.facebook.ads): the members this app calls. The
// network is not reachable here, so a request is answered by standin.StandInFill (a placeholder
// ad, or no fill for a unit it lists) on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.StandInFill;

/** A native ad: once filled it holds the placeholder's texts. */
public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean filled;
    private boolean destroyed;
    private List<View> clickables;

    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    public static class Rating {
        private final double value;
        private final double scale;

        public Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        StandInFill.answer(() -> {
            if (destroyed) return;
            if (StandInFill.fills(placementId)) {
                filled = true;
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            }
        });
    }

    public String getAdHeadline() {
        return filled ? StandInFill.HEADLINE : null;
    }

    public String getAdBodyText() {
        return filled ? StandInFill.BODY : null;
    }

    public String getAdCallToAction() {
        return filled ? StandInFill.CALL_TO_ACTION : null;
    }

    /**
     * Always null here; the SDK returns the ad's rating when the ad carries one.
     */
    public Rating getAdStarRating() {
        return null;
    }

    /** Shows the placeholder image in mediaView, makes the views clickable and logs the impression. */
    void register(MediaView mediaView, List<View> clickViews) {
        if (!filled) return;
        if (mediaView != null) mediaView.showAd();
        clickables = clickViews;
        for (View v : clickViews) {
            v.setOnClickListener(c -> listener.onAdClicked(this));
        }
        listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        if (clickables != null) {
            for (View v : clickables) v.setOnClickListener(null);
            clickables = null;
        }
    }

    @Override
    public void destroy() {
        unregisterView();
        destroyed = true;
        filled = false;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeLoadAdConfigBuilder {
        private NativeAdListener listener;

        public NativeLoadAdConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is ignored here, so caching behaves the same whatever is asked.
         */
        public NativeLoadAdConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
