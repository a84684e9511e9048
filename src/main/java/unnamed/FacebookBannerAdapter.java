/*
 * Wraps a Facebook Audience Network banner behind the AdBannerHandler contract and reports
 * outcomes through a Listener. loadAd stores the listener, checks the config, picks a banner size
 * from the requested height, arms a 7.5 second timeout on a Handler and starts the AdView load.
 * The AdViewListener callbacks cancel that timeout and forward success, failure or clicks to the
 * listener. If the timeout fires first, load() tears down the view and the listener gets
 * NETWORK_NO_FILL. The timeout handler, runnable and adView are shared instance state that load()
 * and cancelTimeout clear.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.debug.DebugCategory;

import java.util.Objects;

public class FacebookBannerAdapter extends AdBannerHandler {

    /**
     * Created by loadAd, destroyed and set to null by load(), and handed to the listener on a
     * successful load.
     */
    public AdView adView;
    public Listener listener;

    /**
     * Set by loadAd when the timeout is armed; this and timeoutRunnable are cleared together, so a
     * second cancel does nothing.
     */
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;

    /**
     * Used by the ad callbacks: removes the pending timeout and every other message on that
     * handler, then drops both references. Does nothing if either reference is already null.
     */
    public static void cancelTimeout(FacebookBannerAdapter adapter) {
        if (adapter.timeoutHandler != null && adapter.timeoutRunnable != null) {
            adapter.timeoutHandler.removeCallbacks(adapter.timeoutRunnable);
            adapter.timeoutHandler.removeCallbacksAndMessages(null);
            adapter.timeoutHandler = null;
            adapter.timeoutRunnable = null;
        }

        DebugCategory.DEBUG.ordinal();
    }

    /**
     * Releases rather than fetches: it cancels any pending timeout and destroys the current
     * AdView, leaving adView null. The timeout runnable calls it before reporting no fill.
     */
    @Override
    public void load() {
        try {
            Threads.ฒห(adView);

            if (timeoutHandler != null && timeoutRunnable != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
                timeoutRunnable = null;
            }

            // A failure while destroying the view is reported to the listener, and the outer try
            // then completes normally.
            try {
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
            } catch (NoClassDefFoundError ignored) {
                reportConfigError();
            } catch (Exception ignored) {
                reportError();
            }
        } catch (NoClassDefFoundError ignored) {
            reportConfigError();
        } catch (Exception ignored) {
            reportError();
        }
    }

    public void loadAd(final Context context, Listener listener, AdConfig config) {
        try {
            this.listener = listener;

            // Any exception while reading the config counts as invalid, so a null config or a
            // missing or empty adUnitId fails with ADAPTER_CONFIGURATION_ERROR before any timer or
            // view is created.
            boolean isInitParamsOk = false;
            try {
                isInitParamsOk = (config != null) && (config.adUnitId != null) && !config.adUnitId.isEmpty();
            } catch (Exception ignored) {
            }

            if (!isInitParamsOk) {
                this.listener.onAdFailed(ErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            // The app id is applied only when the SDK has not been initialised yet.
            if (config.appId != null && !FacebookSdk.isInitialized()) {
                FacebookSdk.setApplicationId(config.appId);
            }

            // A hasHeight of zero or less is treated as height 0. Heights of 0 up to 50 give
            // BANNER_320_50; 60 gives BANNER_HEIGHT_90; 200 gives RECTANGLE_HEIGHT_250; anything
            // above 250 leaves adSize null, which is passed to AdView as is.
            int height = config.hasHeight > 0 ? config.height : 0;
            AdSize adSize = null;

            if (height > 0 && height > AdSize.BANNER_320_50.getHeight()) {
                if (height > AdSize.BANNER_HEIGHT_90.getHeight()) {
                    if (height > AdSize.RECTANGLE_HEIGHT_250.getHeight()) {
                        adSize = null;
                    } else {
                        adSize = AdSize.RECTANGLE_HEIGHT_250;
                    }
                } else {
                    adSize = AdSize.BANNER_HEIGHT_90;
                }
            } else {
                adSize = AdSize.BANNER_320_50;
            }

            // new Handler() binds to the calling thread's Looper, so loadAd must run on a thread
            // that has one. If no callback cancels the timer within 7500 ms, the runnable tears
            // down the view and reports NETWORK_NO_FILL.
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    DebugCategory.DEBUG.ordinal();
                    FacebookBannerAdapter.this.load();
                    FacebookBannerAdapter.this.listener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
                }
            }, 7500);

            MillennialAdFactory millennialAdFactory = MillennialAdFactory.getInstance();
            String placementId = config.adUnitId;
            Objects.requireNonNull(millennialAdFactory);

            adView = new AdView(context, placementId, adSize);

            // Auto refresh is turned off, so the view does not fetch new ads on its own after this
            // load.
            adView.setAdListener(new AdViewListener());
            adView.disableAutoRefresh();
            adView.loadAd();

        } catch (NoClassDefFoundError ignored) {
            reportConfigError();
        } catch (Exception ignored) {
            reportError();
        }
    }

    /**
     * Both report helpers send ADAPTER_CONFIGURATION_ERROR, and both rely on listener having been
     * set by loadAd.
     */
    public final void reportConfigError() {
        DebugCategory.ERROR.ordinal();
        listener.onAdFailed(ErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }

    public final void reportError() {
        DebugCategory.ERROR.ordinal();
        listener.onAdFailed(ErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }

    /**
     * onError and onAdLoaded cancel the timeout first, so the timer cannot add a second outcome
     * for the same load.
     */
    public class AdViewListener implements AdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
            cancelTimeout(FacebookBannerAdapter.this);
            DebugCategory.DEBUG.ordinal();
            // Only Facebook's NO_FILL maps to NETWORK_NO_FILL; every other error is reported as
            // UNSPECIFIED.
            if (adError == AdError.NO_FILL) {
                listener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
            } else {
                listener.onAdFailed(ErrorCode.UNSPECIFIED);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                cancelTimeout(FacebookBannerAdapter.this);
                DebugCategory.DEBUG.ordinal();

                if (listener != null) {
                    listener.onAdLoaded(adView);
                }
            } catch (NoClassDefFoundError ignored) {
                reportConfigError();
            } catch (Exception ignored) {
                reportError();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            listener.onAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
