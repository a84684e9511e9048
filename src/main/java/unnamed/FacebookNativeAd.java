/*
 * Wraps a Facebook Audience Network native ad as an image ad. doLoad builds a NativeAd for the
 * unit id and routes its listener events into the base class's loaded, failed, click and
 * impression hooks. On load, onLoaded builds the ad options view, and the text and rating getters
 * read the stored loaded object only when it is a NativeAd. attachViews registers the parent view,
 * a lazily created media view and a cover view with the SDK, while doShow releases those views and
 * destroys the given ad object. Icons, store and price always return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ImageAd} loaded from Facebook.
 */
public final class FacebookNativeAd extends AdBase implements ImageAd, NativeAdViewer {
    /**
     * Application context taken from the caller's context; every MediaView, AdOptionsView and
     * NativeAd built here uses it.
     */
    public final Context appContext;

    /**
     * Created lazily by getMediaView or attachViews, whichever runs first, and released and set to
     * null by doShow.
     */
    public MediaView mediaView;

    public MediaView coverMediaView;

    /**
     * Set by onLoaded when the loaded object is a NativeAdBase; null before that and after doShow.
     */
    public AdOptionsView optionsView;

    public FacebookNativeAd(Context context, AdTypeRegistry.AdOptions adOptions) {
        super(adOptions);
        // Both arguments are checked for null before anything else runs.
        NullChecks.checkNotNullParameter(context, "context");
        NullChecks.checkNotNullParameter(adOptions, "options");
        Context applicationContext = context.getApplicationContext();
        NullChecks.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        appContext = applicationContext;
        // The shared Facebook manager is initialized each time an instance is constructed.
        FacebookAdsManager.INSTANCE.initialize();
    }

    @Override
    public View getMediaView() {
        // Built once and cached; later calls return the same view until doShow clears the field.
        if (mediaView == null) {
            final MediaView mediaView = new MediaView(appContext);
            // Every listener callback is empty, so media events are ignored.
            mediaView.setListener(new MediaViewListener() {
                public void onVolumeChange(MediaView mediaView, float v) {

                }

                public void onPause(MediaView mediaView) {

                }

                public void onPlay(MediaView mediaView) {

                }

                public void onExitFullscreen(MediaView mediaView) {

                }

                public void onEnterFullscreen(MediaView mediaView) {

                }

                public void onComplete(MediaView mediaView) {

                }

                public void onFullscreenForeground(MediaView mediaView) {

                }

                public void onFullscreenBackground(MediaView mediaView) {

                }
            });
            this.mediaView = mediaView;
        }
        // The local mediaView is scoped to the if block, so this returns the field, which is
        // either the cached view or the one just stored.
        return mediaView;
    }

    @Override
    public View getCoverMediaView() {
        if (coverMediaView == null) {
            // Unlike the main media view, the cover view gets no listener.
            coverMediaView = new MediaView(appContext);
        }
        return coverMediaView;
    }

    @Override
    public View getOptionsView() {
        return optionsView;
    }

    @Override
    public Drawable getAdChoicesIcon() {
        return null;
    }

    @Override
    public Drawable getIconDrawable() {
        return null;
    }

    @Override
    public String getBodyText() {
        String adBodyText = null;

        // Returns null when nothing is loaded or the loaded object is not a NativeAd;
        // getAdCallToAction and getHeadline follow the same rule.
        if (loadedObject != null) {
            Object nativeAd = loadedObject;
            if (nativeAd instanceof NativeAd) {
                adBodyText = ((NativeAd) nativeAd).getAdBodyText();
            }
        }
        return adBodyText;
    }

    @Override
    public String getAdCallToAction() {
        String adCallToAction = null;

        if (loadedObject != null) {
            Object nativeAd = loadedObject;
            if (nativeAd instanceof NativeAd) {
                adCallToAction = ((NativeAd) nativeAd).getAdCallToAction();
            }
        }
        return adCallToAction;
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public void doLoad() {
        // When the manager reports the SDK as unavailable, the load fails at once with the
        // manager's unsupported-error message and no NativeAd is created.
        if (!FacebookAdsManager.isAvailable(FacebookAdsManager.INSTANCE, 0L, 1)) {
            String adError = FacebookAdsManager.unsupportedError.getErrorMessage();
            NullChecks.checkNotNullExpressionValue(adError, "FacebookUtils.UNSUPPORTE\u2026OOK_AD_ERROR.errorMessage");
            onLoadFailed(adError);
        } else {
            // unitId comes from the base class.
            final NativeAd nativeAd = new NativeAd(appContext, unitId);
            NativeAdListener adListener = new NativeAdListener() {
                public void onAdLoaded(Ad ad) {
                    NullChecks.checkNotNullParameter(ad, "ad");
                    // Passing the SDK ad to onLoaded builds the options view before the base class
                    // records the load.
                    FacebookNativeAd.this.onLoaded(ad);
                }

                public void onAdClicked(Ad ad) {
                    NullChecks.checkNotNullParameter(ad, "ad");
                    FacebookNativeAd.this.handleClick();
                }

                public void onLoggingImpression(Ad ad) {
                    NullChecks.checkNotNullParameter(ad, "ad");
                    // The SDK's impression logging is reported to the base class through show2.
                    FacebookNativeAd.this.show2();
                }

                public void onError(Ad ad, AdError adError) {
                    NullChecks.checkNotNullParameter(ad, "ad");
                    // The failed ad is destroyed before the failure is reported. The message is
                    // the code, a colon and the text: code 5 with text "timeout" gives "5:
                    // timeout", and a null adError gives "null: unknown".
                    nativeAd.destroy();
                    StringBuilder message = (new StringBuilder())
                            .append(adError != null ? Integer.valueOf(adError.getErrorCode()) : null)
                            .append(": ");
                    String errorMessage = adError != null ? adError.getErrorMessage() : null;
                    if (errorMessage == null) {
                        errorMessage = "unknown";
                    }

                    FacebookNativeAd.this.onLoadFailed(message.append(errorMessage).toString());
                }

                public void onMediaDownloaded(Ad ad) {
                }
            };
            // The load asks the SDK to cache all media for the ad.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener)
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build());
        }
    }

    @Override
    public float getRating() {
        // Stays 0 when nothing is loaded, the object is not a NativeAd, or the ad has no star
        // rating; otherwise the rating value is narrowed to float.
        float rating = 0.0F;
        NativeAdBase.Rating adStarRating;
        if (loadedObject != null) {
            Object nativeAd = loadedObject;
            if (nativeAd instanceof NativeAd && (adStarRating = ((NativeAd) nativeAd).getAdStarRating())
                    != null) {
                rating = (float) adStarRating.getValue();
            }
        }
        return rating;
    }

    @Override
    public void debugCheck() {
        // The base check runs first, then the SDK ad drops its registered views, and onClosed is
        // called last.
        super.debugCheck();
        Object nativeAd = loadedObject;
        if (nativeAd != null && nativeAd instanceof NativeAd) {
            ((NativeAd) nativeAd).unregisterView();
        }
        onClosed();
    }

    @Override
    public void doShow(Object adObject) {
        FacebookAdsManager mgr = FacebookAdsManager.INSTANCE;
        // Both views go back to the manager before their references are dropped; the nulled fields
        // make the next getMediaView, getCoverMediaView or attachViews build fresh views.
        mgr.releaseMediaView(mediaView);
        mgr.releaseMediaView(coverMediaView);
        mediaView = null;
        coverMediaView = null;
        optionsView = null;
        // Destroys the ad object passed in, which need not be the stored loadedObject.
        if (adObject != null && adObject instanceof NativeAd) {
            ((NativeAd) adObject).destroy();
        }
    }

    @Override
    public int getAdType() {
        return 12;
    }

    @Override
    public String getHeadline() {
        String headline = null;

        if (loadedObject != null) {
            Object loadedObject2 = loadedObject;
            if (loadedObject2 instanceof NativeAd) {
                headline = ((NativeAd) loadedObject2).getAdHeadline();
            }
        }
        return headline;

    }

    @Override
    public void removeMediaView(View view) {
        // View removal is delegated to the shared Facebook manager.
        FacebookAdsManager.INSTANCE.releaseMediaView(view);
    }

    @Override
    public void attachViews(View parentView, View clickableView, List<? extends View> clickableOverlays, AdViewHolder adViewHolder) {
        NullChecks.checkNotNullParameter(parentView, "parentView");
        // The base class attaches first; SDK registration happens only for a loaded NativeAd that
        // is still valid.
        super.attachViews(parentView, clickableView, clickableOverlays, adViewHolder);
        Object loaded = loadedObject;
        if (loaded != null && loaded instanceof NativeAd && this.isValid()) {
            // Only clickableView, when it is non-null, is passed to the SDK as clickable.
            ArrayList<View> clickableViews = new ArrayList<>();

            if (clickableView != null && !clickableViews.contains(clickableView)) {
                clickableViews.add(clickableView);
            }

            NativeAd fbAd = (NativeAd) loaded;
            // Same lazy creation as getMediaView and the same field, so a view already built there
            // is reused here.
            if (this.mediaView == null) {
                MediaView v = new MediaView(appContext);
                v.setListener(new MediaViewListener() {
                    public void onVolumeChange(MediaView mediaView, float v) {

                    }

                    public void onPause(MediaView mediaView) {

                    }

                    public void onPlay(MediaView mediaView) {

                    }

                    public void onExitFullscreen(MediaView mediaView) {

                    }

                    public void onEnterFullscreen(MediaView mediaView) {

                    }

                    public void onComplete(MediaView mediaView) {

                    }

                    public void onFullscreenForeground(MediaView mediaView) {

                    }

                    public void onFullscreenBackground(MediaView mediaView) {

                    }
                });
                this.mediaView = v;
            }

            // The cast holds because getCoverMediaView only ever stores a MediaView.
            fbAd.registerViewForInteraction(parentView, mediaView, (MediaView) this.getCoverMediaView(), clickableViews);
        }

    }

    @Override
    public View prepareView(View view) {
        Threads.รถ(view);
        return view;
    }

    @Override
    public boolean isValid() {
        Object loaded = loadedObject;
        // For a NativeAd, validity is the SDK's own invalidation flag; any other loaded object
        // falls back to the base rule.
        return loaded instanceof NativeAd ? !((NativeAd) loaded).isAdInvalidated() : super.isValid();
    }

    @Override
    public void onLoaded(Object adObject) {
        NullChecks.checkNotNullParameter(adObject, "obj");
        if (adObject instanceof NativeAdBase) {
            // The options view is set before super.onLoaded, so it already exists when the base
            // class handles the load.
            AdOptionsView view = new AdOptionsView(this.appContext, (NativeAdBase) adObject, null);
            view.setIconColor(-1);
            this.optionsView = view;
        }
        super.onLoaded(adObject);
    }
}
