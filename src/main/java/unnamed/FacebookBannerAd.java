/*
 * Wraps a Facebook ads banner in the app's AdBase lifecycle. The constructor fixes the banner size
 * and initializes the shared FacebookAdsManager. doLoad then creates an AdView and routes its
 * listener callbacks to the base class's onLoaded, handleClick and onLoadFailed. The loaded
 * AdView, held by the base class as loadedObject, is what getView returns, what isValid checks and
 * what doShow tears down.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mopub.volley.toolbox.Threads;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class FacebookBannerAd extends AdBase implements ViewHolderInfo {
    public Context context;
    public AdSize adSize;

    @Override
    public int getAdType() {
        return 10;
    }

    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public Integer getLabelResId() {
        return null;
    }

    public FacebookBannerAd(Context context, AdTypeRegistry.AdOptions adOptions, AdSize adSize) {
        super(adOptions);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adOptions, "options");
        // Only the application context is kept, so the ad holds no reference to a shorter-lived
        // context such as an Activity.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        this.context = applicationContext;
        if (adSize == null) {
            Integer num = adOptions.width;
            Integer num2 = adOptions.height;
            // A custom size is used only when both width and height are set. Width 320 with height
            // 100 gives a 320x100 AdSize, while width 320 with no height falls back to
            // BANNER_HEIGHT_50.
            adSize = (num == null || num2 == null) ? AdSize.BANNER_HEIGHT_50 : new AdSize(num.intValue(), num2.intValue());
            Intrinsics.checkNotNullExpressionValue(adSize, "if (width != null && hei…e AdSize.BANNER_HEIGHT_50");
        }
        this.adSize = adSize;
        FacebookAdsManager facebookAdsManager = FacebookAdsManager.INSTANCE;
        // The manager is initialized at construction, before any doLoad call checks whether it is
        // available.
        facebookAdsManager.initialize();
    }

    @Override
    public View getView() {
        Object obj = loadedObject;
        // Anything other than a loaded AdView, including nothing loaded yet, yields null.
        if (obj != null && (obj instanceof AdView)) {
            return (View) obj;
        }
        return null;
    }

    @Override
    public void doLoad() {
        FacebookAdsManager facebookAdsManager = FacebookAdsManager.INSTANCE;
        // When the manager reports itself unavailable, the load fails at once with its
        // unsupported-error message and no AdView is created.
        if (!FacebookAdsManager.isAvailable(facebookAdsManager, 0L, 1)) {
            String errorMessage2 = FacebookAdsManager.unsupportedError.getErrorMessage();
            Intrinsics.checkNotNullExpressionValue(errorMessage2, "FacebookUtils.UNSUPPORTE…OOK_AD_ERROR.errorMessage");
            onLoadFailed(errorMessage2);
            return;
        }
        AdView adView = new AdView(this.context, unitId, this.adSize);
        final AdView adView2 = adView;
        adView2.loadAd(adView2.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                FacebookBannerAd.this.onLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                FacebookBannerAd.this.handleClick();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed view is destroyed before the failure is reported. The message takes
                // the form "code: text": code 1001 with text "No fill" gives "1001: No fill", and
                // a null error gives "null: unknown".
                adView2.destroy();
                FacebookBannerAd facebookBannerAd = FacebookBannerAd.this;
                StringBuilder sb = new StringBuilder();
                sb.append(adError != null ? Integer.valueOf(adError.getErrorCode()) : null);
                sb.append(": ");
                String errorMessage3;
                if (adError == null || (errorMessage3 = adError.getErrorMessage()) == null) {
                    errorMessage3 = "unknown";
                }
                sb.append(errorMessage3);
                facebookBannerAd.onLoadFailed(sb.toString());
            }
        }).build());
    }

    @Override
    public void debugCheck() {
        super.debugCheck();
        // The ad is marked closed after the base class's check.
        onClosed();
    }

    @Override
    public void doShow(Object obj) {
        // Only an AdView is handled: it is handed to Threads and then destroyed. Any other object
        // is ignored.
        if (obj != null && (obj instanceof AdView)) {
            Threads.มด((View) obj);
            ((AdView) obj).destroy();
        }
    }

    @Override
    public void attachViews(View view, View view2, List<? extends View> list, AdViewHolder adViewHolder) {
        Intrinsics.checkNotNullParameter(view, "parentView");
        super.attachViews(view, view2, list, adViewHolder);
        // show2 runs right after the views are attached, so the banner is shown as soon as it is
        // bound to its holder.
        show2();
    }

    @Override
    public boolean isValid() {
        Object obj = loadedObject;
        // A loaded AdView counts as valid until the SDK marks it invalidated; otherwise the base
        // class decides.
        if (obj instanceof AdView) {
            return !((AdView) obj).isAdInvalidated();
        }
        return super.isValid();
    }
}
