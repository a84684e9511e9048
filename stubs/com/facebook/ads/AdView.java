// Stand-in for Facebook Audience Network (com.facebook.ads): the members this app calls. The
// network is not reachable here, so a request is answered by standin.StandInFill (a placeholder
// ad, or no fill for a unit it lists) on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.StandInFill;

/** A banner: once filled it shows the placeholder image and text. */
public class AdView extends LinearLayout implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    /**
     * adSize is ignored, so the view takes no height from it, unlike the network's banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        StandInFill.answer(() -> {
            if (destroyed) return;
            if (!StandInFill.fills(placementId)) {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                return;
            }
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(StandInFill.image());
            addView(image);
            TextView text = new TextView(getContext());
            text.setText(StandInFill.HEADLINE);
            addView(text);
            setOnClickListener(v -> listener.onAdClicked(this));
            // onLoggingImpression never fires here, unlike the network's banner, which reports it
            // when the ad is seen.
            listener.onAdLoaded(this);
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
