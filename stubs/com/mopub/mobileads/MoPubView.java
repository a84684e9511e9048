// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mopub.network.AdResponse;

import standin.StandInFill;

/** A banner view: when it fills it holds the placeholder image. */
public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner, String url);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    /** A listener that also hears of the request itself (its response), before the result. */
    public abstract static class InsideBannerAdListener implements BannerAdListener {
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

    private String adUnitId;
    private BannerAdListener listener;
    private boolean testing;

    public MoPubView(Context context) {
        super(context);
    }

    /**
     * Stored but never read here; the SDK uses it to request test ads.
     */
    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * One load gives one answer here; MoPub's banner view also refreshes on its own by default.
     */
    public void loadAd() {
        AdResponse response = new AdResponse(adUnitId);
        if (listener instanceof InsideBannerAdListener) ((InsideBannerAdListener) listener).onInsideLoad(response);
        StandInFill.answer(() -> {
            BannerAdListener l = listener;
            if (l == null) return;
            InsideBannerAdListener inside = l instanceof InsideBannerAdListener ? (InsideBannerAdListener) l : null;
            if (StandInFill.fills(adUnitId)) {
                ImageView image = new ImageView(getContext());
                image.setImageDrawable(StandInFill.image());
                removeAllViews();
                addView(image);
                if (inside != null) inside.onInsideLoaded(response);
                l.onBannerLoaded(this);
            } else {
                if (inside != null) inside.onInsideLoadFail(response, MoPubErrorCode.NETWORK_NO_FILL);
                l.onBannerFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
