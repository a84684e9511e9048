/*
 * Wraps the SDK's NativeBannerAd as an ad in the base lifecycle. doLoad checks that the SDK
 * manager is available and then starts a load whose listener maps SDK events to the base hooks:
 * impression to show2, error to onLoadFailed, loaded to onLoaded, click to handleClick. The
 * getters read from loadedObject and return null until a NativeBannerAd is held. The media view is
 * created lazily when views are attached, and it is released together with the options view in
 * doShow.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.List;

public final class FacebookNativeBannerAd extends AdBase implements ImageAd, NativeAdViewer {

    public final Context appContext;
    public MediaView mediaView;
    public AdOptionsView optionsView;

    public FacebookNativeBannerAd(Context context, AdTypeRegistry.AdOptions options) {
        super(options);
        Context applicationContext = context.getApplicationContext();
        // Only the application context is kept, so the ad and the views it builds do not hold a
        // reference to the caller's context.
        this.appContext = applicationContext;
        // The shared manager is initialized here, before any load is attempted.
        FacebookAdsManager.INSTANCE.initialize();
    }

    @Override
    public String getAdCallToAction() {
        Object obj = loadedObject;
        return obj instanceof NativeBannerAd ? ((NativeBannerAd) obj).getAdCallToAction() : null;
    }

    @Override
    public View getOptionsView() {
        return this.optionsView;
    }

    @Override
    public float getStarRating() {
        Object obj = loadedObject;
        NativeAdBase.Rating rating = obj instanceof NativeBannerAd ? ((NativeBannerAd) obj).getAdStarRating() : null;
        // With no rating, or no loaded banner, the result is 0.
        double f = 0.0d;
        if (rating != null) {
            f = rating.getValue();
        }
        return (float) f;
    }

    @Override
    public void removeMediaView(View view) {
        FacebookAdsManager.INSTANCE.releaseMediaView(view);
    }

    @Override
    public String getBody() {
        Object obj = loadedObject;
        return obj instanceof NativeBannerAd ? ((NativeBannerAd) obj).getAdBodyText() : null;
    }

    @Override
    public void doLoad() {
        // When the manager reports it is unavailable, the load fails at once with the manager's
        // shared error message and no SDK ad is created.
        if (!FacebookAdsManager.isAvailable(FacebookAdsManager.INSTANCE, 0L, 1)) {
            String errorMessage = FacebookAdsManager.unsupportedError.getErrorMessage();
            onLoadFailed(errorMessage);
            return;
        }
        final NativeBannerAd nativeAd = new NativeBannerAd(appContext, unitId);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(new NativeAdListener() {

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        show2();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The failed SDK ad is destroyed before the failure is reported.
                        nativeAd.destroy();
                        FacebookNativeBannerAd banner = FacebookNativeBannerAd.this;
                        // The message is "code: text". Code 1001 with no text gives "1001:
                        // unknown", and a null error gives "null: unknown".
                        StringBuilder append = new StringBuilder().append(adError != null ? Integer.valueOf(adError.getErrorCode()) : null).append(": ");
                        String errorMessage = adError != null ? adError.getErrorMessage() : null;
                        banner.onLoadFailed(append.append(errorMessage != null ? errorMessage : "unknown").toString());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Routes to this class's onLoaded override, which builds the options view
                        // before handing the ad to the base.
                        onLoaded(ad);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        handleClick();
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                }).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .build());
    }

    @Override
    public void debugCheck() {
        super.debugCheck();
        // Unregisters the loaded banner's views before reporting the ad as closed.
        Object obj = loadedObject;
        if ((obj instanceof NativeBannerAd ? (NativeBannerAd) obj : null) != null) {
            ((NativeBannerAd) obj).unregisterView();
        }
        onClosed();
    }

    @Override
    public void doShow(Object obj) {
        // Releases the cached media view and drops both views, so the next attach creates a fresh
        // media view.
        FacebookAdsManager.INSTANCE.releaseMediaView(this.mediaView);
        this.mediaView = null;
        this.optionsView = null;
        if ((obj instanceof NativeBannerAd ? (NativeBannerAd) obj : null) != null) {
            ((NativeBannerAd) obj).destroy();
        }
    }

    @Override
    public String getHeadline() {
        Object obj = loadedObject;
        return obj instanceof NativeBannerAd ? ((NativeBannerAd) obj).getAdHeadline() : null;
    }

    @Override
    public void attachViews(View parentView, View clickView, List<? extends View> list, AdViewHolder adViewHolder) {
        super.attachViews(parentView, clickView, list, adViewHolder);
        Object obj = loadedObject;
        NativeBannerAd nativeBannerAd = obj instanceof NativeBannerAd ? (NativeBannerAd) obj : null;
        // Registration happens only while a banner is loaded and still valid.
        if (nativeBannerAd == null || !isValid()) {
            return;
        }
        List<View> arrayList = new ArrayList<>();
        if (clickView != null && !arrayList.contains(clickView)) {
            arrayList.add(clickView);
        }
        // Only the click view is registered as clickable, and the media view is created here on
        // first use.
        nativeBannerAd.registerViewForInteraction(parentView, (MediaView) getOrCreateMediaView(), arrayList);
    }

    @Override
    public boolean isValid() {
        Object obj = this.loadedObject;
        // A loaded banner is valid until the SDK invalidates it; otherwise the base decides.
        return obj instanceof NativeBannerAd ? !((NativeBannerAd) obj).isAdInvalidated() : super.isValid();
    }

    @Override
    public void onLoaded(Object obj) {
        if (obj instanceof NativeAdBase) {
            // The options view is set before super.onLoaded runs, so it is already in place during
            // the base's handling of the load.
            AdOptionsView adOptionsView = new AdOptionsView(appContext, (NativeAdBase) obj, null);
            // -1 as an ARGB int is opaque white.
            adOptionsView.setIconColor(-1);
            this.optionsView = adOptionsView;
        }
        super.onLoaded(obj);
    }

    @Override
    public View prepareView(View view) {
        Threads.รถ(view);
        return view;
    }

    /**
     * Reuses one MediaView until doShow clears it.
     */
    public View getOrCreateMediaView() {
        MediaView view = this.mediaView;
        if (view == null) {
            view = new MediaView(this.appContext);
            this.mediaView = view;
        }
        return view;
    }

    @Override
    public View getMediaView() {
        return null;
    }

    public String getSocialContext() {
        return null;
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public Drawable getAdChoicesIcon() {
        return null;
    }

    @Override
    public int getAdType() {
        return 13;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

}
