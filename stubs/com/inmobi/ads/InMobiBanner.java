// Stand-in for the InMobi SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import standin.StandInFill;

/** A banner view: when it fills it holds the placeholder image. */
public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Empty body: the size is ignored here, while the InMobi banner requests an ad of that size.
     */
    public void setBannerSize(int width, int height) {
    }

    /**
     * Ignored: this banner never refreshes, whereas the SDK banner reloads on its own when
     * auto-refresh is on.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void load() {
        StandInFill.answer(() -> {
            if (listener == null) return;
            if (StandInFill.fills(String.valueOf(placementId))) {
                ImageView image = new ImageView(getContext());
                image.setImageDrawable(StandInFill.image());
                removeAllViews();
                addView(image);
                listener.onAdLoadSucceeded(this);
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("NO_FILL"));
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
