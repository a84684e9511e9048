/*
 * Adapts a native ad controller to the AdBase lifecycle. doLoad checks the configured ids, stores
 * a new NativeAdController in nativeAdLoader, registers a listener that reports load success or
 * failure, fills the request settings and starts a fetch. The text and rating getters,
 * performClick and attachViews all read through nativeAdLoader, returning null or 0 or skipping
 * their work until doLoad has set it. getIconView and getMediaView cache ImageViews that
 * attachViews falls back on when the holder lacks them. doShow stops tracking, releases the
 * controller and clears all three fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.moat.analytics.mobile.sma.NativeDisplayTracker;
import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.debug.DebugCategory;
import com.smaato.soma.nativead.NativeAd;

import java.lang.ref.WeakReference;
import java.util.List;

public final class NativeAdView2 extends AdBase implements NativeAdInterface {
    /**
     * Application context taken in the constructor; every view and the controller created here are
     * built with it.
     */
    public final Context appContext;
    /**
     * Created on demand by getIconView, used by attachViews when the holder has no icon, and
     * cleared by doShow.
     */
    public ImageView iconImage;
    public final AdTypes.AdConfig options;
    /**
     * Set by doLoad and nulled by doShow; every reader checks it for null first.
     */
    public NativeAdController nativeAdLoader;
    public ImageView mediaImage;

    public NativeAdView2(Context context, AdTypes.AdConfig config) {
        super(config);
        this.options = config;
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
    }

    /**
     * The base click notification is sent only when clickNotificationEnabled is set; the payload's
     * clickUrls and the controller's clickTracker go to Threads.หฝ before a ClickAction runs on
     * the controller.
     */
    @Override
    public void performClick() {
        if (this.clickNotificationEnabled) {
            notifyClicked();
        }
        NativeAdController controller = this.nativeAdLoader;
        if (controller != null) {
            AdPayload payload = controller.getPayload();
            if (payload != null) {
                Threads.หฝ(payload.clickUrls, controller.clickTracker);
            }
            new ClickAction(controller).perform();
        }
    }

    /**
     * No options view, advertiser, AdChoices icon or social context is supplied, and
     * unregisterView does nothing.
     */
    public final View getOptionsView() {
        return null;
    }

    public final String getAdvertiser() {
        return null;
    }

    public final Drawable getAdChoicesIcon() {
        return null;
    }

    public final String getSocialContext() {
        return null;
    }

    public final void unregisterView(View view) {
    }

    public int getAdType() {
        return 114;
    }

    /**
     * Returns the payload's secondary value; attachViews writes the same value into the
     * call-to-action view.
     */
    public String getAdCallToAction() {
        NativeAdController controller = this.nativeAdLoader;
        AdPayload payload = controller != null ? controller.getPayload() : null;
        if (payload != null) {
            return payload.getSecondaryValue();
        }
        return null;
    }

    /**
     * Returns 0 when there is no controller or it has no payload yet.
     */
    public float getStarRating() {
        NativeAdController controller = this.nativeAdLoader;
        AdPayload payload = controller != null ? controller.getPayload() : null;
        if (payload != null) {
            return payload.getFloatField();
        }
        return 0.0f;
    }

    public String getStore() {
        NativeAdController controller = this.nativeAdLoader;
        AdPayload payload = controller != null ? controller.getPayload() : null;
        if (payload != null) {
            return payload.getPrimaryValue();
        }
        return null;
    }

    /**
     * Created once and cached in mediaImage, so repeated calls return the same view until doShow
     * clears the field.
     */
    public View getMediaView() {
        ImageView imageView = this.mediaImage;
        if (imageView == null) {
            imageView = new ImageView(this.appContext);
        }
        this.mediaImage = imageView;
        return imageView;
    }

    public View getIconView() {
        ImageView imageView = this.iconImage;
        if (imageView == null) {
            imageView = new ImageView(this.appContext);
        }
        this.iconImage = imageView;
        return imageView;
    }

    public Drawable getPlaceholderImage() {
        return null;
    }

    public String getBody() {
        NativeAdController controller = this.nativeAdLoader;
        AdPayload payload = controller != null ? controller.getPayload() : null;
        if (payload != null) {
            return payload.getCreativeUrl();
        }
        return null;
    }

    /**
     * onClosed runs after the base check whatever loadedObject holds.
     */
    @Override
    public void debugCheck() {
        super.debugCheck();
        Object obj = this.loadedObject;
        if (obj != null && !(obj instanceof NativeAd)) {
        }
        onClosed();
    }

    public void doLoad() {
        long j = this.options.numericId;
        // A numericId of -1 fails the load before any controller is created.
        if (j == -1) {
            onLoadFailed("not publisherId");
            return;
        }
        // The unit id must parse to a Long; a null result fails the load.
        Long numericUnitId = AdTypes.instance.parseAdId(this.unitId);
        if (numericUnitId == null) {
            onLoadFailed("unitId not long");
            return;
        }
        NativeAdController controller = new NativeAdController(this.appContext);
        // Stored before the fetch starts, so later calls find the controller even while its
        // payload is still null.
        this.nativeAdLoader = controller;

        NativeAdController.Listener eventListener = new NativeAdController.Listener() {
            public boolean onAdReceived(NativeAdLoader2 loader, AdResponse2 response) {
                AdBase adView = NativeAdView2.this;
                adView.onLoaded(adView);
                return true;
            }

            public void onAdFailed(NativeAdLoader2 loader, AdResponse2 response) {
                // Failure is reported only when the error code is not NO_ERROR; a null response
                // counts as a failure, and String.valueOf turns its missing network name into
                // "null".
                if ((response != null ? response.getErrorCode() : null) != ErrorCode.NO_ERROR) {
                    NativeAdView2.this.onLoadFailed(String.valueOf(response != null ? response.getNetworkName() : null));
                }
            }
        };

        NativeAdController controller2 = controller;
        // One listener object serves as both the ad listener and the click listener.
        controller2.adListener = eventListener;
        controller2.clickListener = eventListener;

        // The configured numericId goes into expiryTime, the parsed unit id into timestamp, and a
        // comma-separated asset list into adUnitId.
        AdRequestSettings adRequestSettings = controller2.adSettings;
        adRequestSettings.expiryTime = j;
        AdRequestSettings adRequestSettings2 = controller2.adSettings;
        adRequestSettings2.timestamp = numericUnitId;
        AdRequestSettings adRequestSettings3 = controller2.adSettings;
        adRequestSettings3.adUnitId = "icon,image,title,txt";

        // The outcome comes back through the listener above as onLoaded or onLoadFailed.
        new NativeAdFetcher(controller2).start();
    }

    @Override
    public void doShow(Object obj) {
        // Tears the controller down: display tracking is stopped and the layout emptied, with
        // errors only printed so the later steps still run.
        NativeAdController controller = this.nativeAdLoader;
        if (controller != null) {
            try {
                NativeDisplayTracker displayTracker = controller.displayTracker;
                if (displayTracker != null) {
                    displayTracker.stopTracking();
                    controller.displayTracker = null;
                }
                RelativeLayout layout = controller.layout;
                if (layout != null) {
                    layout.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                WeakReference<ActionBase> weakReference = controller.actionRef;
                // A referenced action runs once and is then detached with setAction(null);
                // RuntimeException and NoClassDefFoundError from this block are swallowed.
                if (weakReference != null) {
                    if (weakReference.get() != null) {
                        weakReference.get().execute();
                    }
                }
                controller.setAction(null);
            } catch (RuntimeException | NoClassDefFoundError e) {
            } catch (Exception e) {
                DebugCategory.DEBUG.ordinal();
            }
            controller.clickListener = null;
            controller.errorListener = null;
            controller.loadListener = null;
        }
        // Clearing the fields makes the getters return null or 0 and makes getIconView and
        // getMediaView build new views.
        this.nativeAdLoader = null;
        this.iconImage = null;
        this.mediaImage = null;
    }

    public final void attachViews(View view, View view2, List<? extends View> list, AdViewHolder adViewHolder) {
        super.attachViews(view, view2, list, adViewHolder);
        NativeAdController controller = this.nativeAdLoader;
        if (controller != null) {
            // Holder views win; icon and media fall back to the cached images, which stay null
            // unless getIconView or getMediaView ran first.
            ImageView iconView = adViewHolder != null ? adViewHolder.iconImage : null;
            if (iconView == null) {
                iconView = this.iconImage;
            }
            ImageView mediaView = adViewHolder != null ? adViewHolder.mainImage : null;
            if (mediaView == null) {
                mediaView = this.mediaImage;
            }
            TextView bodyView = adViewHolder != null ? adViewHolder.bodyText : null;
            TextView titleView = adViewHolder != null ? adViewHolder.titleText : null;
            ViewGroup layout = adViewHolder != null ? adViewHolder.adView : null;
            // The holder's adView is used only if it is a RelativeLayout; otherwise a new visible
            // one is created. The title view may stay null.
            RelativeLayout relativeLayout = (RelativeLayout) (!(layout instanceof RelativeLayout) ? null : layout);
            if (relativeLayout == null) {
                RelativeLayout newLayout = new RelativeLayout(this.appContext);
                newLayout.setVisibility(0);
                relativeLayout = newLayout;
                new WeakReference<>(relativeLayout);
            }
            if (bodyView == null) {
                bodyView = new TextView(this.appContext);
                new WeakReference<>(bodyView);
            }
            // Each call gives the controller a new Button; bindViews runs only after all view
            // fields are set.
            controller.actionButton = new Button(this.appContext);
            controller.iconView = iconView;
            controller.mediaView = mediaView;
            controller.titleView = titleView;
            controller.bodyView = bodyView;
            controller.layout = relativeLayout;
            controller.overlayView = null;
            controller.bindViews();
            // The call-to-action view gets the payload's secondary value when it is a TextView,
            // and any view gets a ReloadClickListener.
            if (view2 != null) {
                AdPayload payload = controller.getPayload();
                if (payload != null) {
                    String secondaryValue = payload.getSecondaryValue();
                    TextView ctaText = (TextView) (!(view2 instanceof TextView) ? null : view2);
                    if (ctaText != null) {
                        ctaText.setText(secondaryValue);
                    }
                }
                view2.setOnClickListener(new ReloadClickListener(controller));
            }
            try {
                RelativeLayout adLayout = controller.layout;
                // Tracking starts only when the layout, media view and body view are all non-null
                // and VISIBLE (0), so a null media view skips it; any exception is swallowed.
                if ((adLayout == null || adLayout.getVisibility() != 0) ? false : true) {
                    ImageView trackedMediaView = controller.mediaView;
                    if ((trackedMediaView == null || trackedMediaView.getVisibility() != 0) ? false : true) {
                        TextView trackedBodyView = controller.bodyView;
                        if ((trackedBodyView == null || trackedBodyView.getVisibility() != 0) ? false : true) {
                            controller.startTracking();
                        } else {
                            DebugCategory.ERROR.ordinal();
                        }
                    } else {
                        DebugCategory.ERROR.ordinal();
                    }
                } else {
                    DebugCategory.ERROR.ordinal();
                }
            } catch (Exception e) {
                DebugCategory.ERROR.ordinal();
            }
            // show2 runs whether or not tracking started.
            show2();
        }
    }

    /**
     * Passes the view to Threads.รถ and returns the same instance.
     */
    public View prepareMediaView(View view) {
        Threads.รถ(view);
        return view;
    }
}
