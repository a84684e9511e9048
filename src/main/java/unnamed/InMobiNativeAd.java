/*
 * Wraps an InMobiNative as a native ad for the AdBase lifecycle. doLoad checks that the InMobi SDK
 * helper is initialized, parses unitId as a numeric placement, and starts a load whose listener
 * reports success, failure, impressions and clicks back to the base class through onLoaded,
 * onLoadFailed, show2 and handleClick. Once loaded, the getters read text and icon fields from
 * loadedObject, attachViews wires clicks and puts the SDK's primary view into the holder's footer
 * container, and doShow destroys the native object and detaches that view again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.absbase.ui.activity.Splash2Activity;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.mopub.volley.toolbox.Threads;

import java.lang.ref.WeakReference;
import java.util.List;

/** Native ad backed by an InMobi {@link InMobiNative}. */
public final class InMobiNativeAd extends AdBase implements ImageAd, NativeAdViewer {
    public final String logTag4 = InMobiNativeAd.class.getName();
    public final Context context;
    /**
     * Weak reference to the primary view added in attachViews, kept so doShow can remove it from
     * its parent without holding the view alive.
     */
    public WeakReference<View> adView;

    public InMobiNativeAd(Context context, InMobiSdkHelper.InMobiAdConfig adOption) {
        super(adOption);
        // A non-Activity context is replaced with the result of Splash2Activity.create(), and that
        // value is what the SDK initialization and every later InMobiNative receive.
        if (!(context instanceof Activity)) {
            context = Splash2Activity.create();
        }
        this.context = context;
        // SDK initialization is requested on every construction with the config's placementId;
        // doLoad fails with no init while InMobiSdkHelper.initialized is still false.
        InMobiSdkHelper.instance.initialize(context, adOption.placementId);
    }

    @Override
    public String getAdCallToAction() {
        // Each getter follows this pattern: it returns null, or 0f for the rating, until
        // loadedObject holds an InMobiNative.
        Object object = loadedObject;
        InMobiNative inMobiNative = object instanceof InMobiNative ? (InMobiNative) object : null;
        return inMobiNative != null ? inMobiNative.getAdCtaText() : null;
    }

    @Override
    public Drawable getAdChoicesIcon() {
        return null;
    }

    @Override
    public View getAdChoicesView() {
        return null;
    }

    public String getUnitId() {
        return null;
    }

    @Override
    public int getAdType() {
        return 143;
    }

    @Override
    public String getIconUrl() {
        Object object = loadedObject;
        InMobiNative inMobiNative = object instanceof InMobiNative ? (InMobiNative) object : null;
        return inMobiNative != null ? inMobiNative.getAdIconUrl() : null;
    }

    @Override
    public Drawable getAppIcon() {
        return null;
    }

    @Override
    public float getRating() {
        Object object = loadedObject;
        InMobiNative inMobiNative = object instanceof InMobiNative ? (InMobiNative) object : null;
        return inMobiNative != null ? inMobiNative.getAdRating() : 0f;
    }

    @Override
    public String getDescription() {
        Object object = loadedObject;
        InMobiNative inMobiNative = object instanceof InMobiNative ? (InMobiNative) object : null;
        return inMobiNative != null ? inMobiNative.getAdDescription() : null;
    }

    @Override
    public void doLoad() {
        if (!InMobiSdkHelper.initialized) {
            onLoadFailed("no init");
            return;
        }
        // unitId must parse as a long; when the parse yields null, as for a null unitId, the load
        // fails with a message naming the value.
        Long placementId = unitId == null ? null : StringUtils.parseLong(unitId);
        if (placementId == null) {
            onLoadFailed("unitId is no long: " + unitId);
            return;
        }

        NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(final InMobiNative inMobiNative) {
                // The loaded InMobiNative goes to onLoaded; the getters and attachViews expect to
                // find it as loadedObject.
                InMobiNativeAd.this.onLoaded(inMobiNative);
            }

            @Override
            public void onAdLoadFailed(final InMobiNative inMobiNative, final InMobiAdRequestStatus inMobiAdRequestStatus) {
                String message = inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getMessage() : null;
                // A missing status or message is reported as unknown, so onLoadFailed always gets
                // a non-null reason.
                InMobiNativeAd.this.onLoadFailed(message != null ? message : "unknown");
            }

            // The remaining ad and video callbacks are left empty.
            @Override
            public void onAdFullScreenDisplayed(final InMobiNative inMobiNative) {
            }

            @Override
            public void onAdFullScreenDismissed(final InMobiNative inMobiNative) {
            }

            @Override
            public void onUserWillLeaveApplication(final InMobiNative inMobiNative) {
            }

            @Override
            public void onAdImpressed(final InMobiNative inMobiNative) {
                // An SDK impression is forwarded to the base class as show2.
                InMobiNativeAd.this.show2();
            }

            @Override
            public void onAdClicked(final InMobiNative inMobiNative) {
                InMobiNativeAd.this.handleClick();
            }

            @Override
            public void onAdStatusChanged(final InMobiNative inMobiNative) {
            }

            @Override
            public void onAdFullScreenWillDisplay(final InMobiNative inMobiNative) {
            }

            @Override
            public void onAdReceived(final InMobiNative inMobiNative) {
            }

            @Override
            public void onRequestPayloadCreated(byte[] payload) {
            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
            }
        };
        VideoEventListener videoEventListener = new VideoEventListener() {
            @Override
            public void onVideoCompleted(final InMobiNative inMobiNative) {
            }

            @Override
            public void onVideoSkipped(final InMobiNative inMobiNative) {
            }

            @Override
            public void onAudioStateChanged(final InMobiNative inMobiNative, final boolean muted) {
            }
        };

        // Both listeners are attached before load is called; results come back only through
        // nativeAdEventListener.
        InMobiNative inMobiNative = new InMobiNative(context, placementId, nativeAdEventListener);
        inMobiNative.setVideoEventListener(videoEventListener);
        inMobiNative.load();
    }

    @Override
    public void debugCheck() {
        super.debugCheck();
        // After the base check, the ad is closed and then destroyed through destroy2, in that
        // order.
        onClosed();
        destroy2();
    }

    @Override
    public void doShow(Object object) {
        // doShow here releases the ad: it destroys the passed object when it is an InMobiNative,
        // and removes the primary view from its parent.
        InMobiNative inMobiNative = object instanceof InMobiNative ? (InMobiNative) object : null;
        if (inMobiNative != null) {
            inMobiNative.destroy();
        }
        View view = adView != null ? adView.get() : null;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    @Override
    public View getMediaView() {
        return null;
    }

    @Override
    public View getOptionsView() {
        return null;
    }

    @Override
    public String getTitle() {
        Object object = loadedObject;
        InMobiNative inMobiNative = object instanceof InMobiNative ? (InMobiNative) object : null;
        return inMobiNative != null ? inMobiNative.getAdTitle() : null;
    }

    @Override
    public void attachViews(View parentView, View adRoot, List<? extends View> clickViews, AdViewHolder adViewHolder) {
        super.attachViews(parentView, adRoot, clickViews, adViewHolder);

        // Click wiring and the primary view are skipped entirely when nothing has loaded.
        Object object = loadedObject;
        InMobiNative inMobiNative = object instanceof InMobiNative ? (InMobiNative) object : null;
        if (inMobiNative != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Object object = loadedObject;
                    InMobiNative inMobiNative = object instanceof InMobiNative ? (InMobiNative) object : null;
                    if (inMobiNative != null) {
                        // A view click reports the click to InMobi and opens the landing page,
                        // then calls handleClick; handleClick is also reached from the SDK's
                        // onAdClicked callback.
                        inMobiNative.reportAdClickAndOpenLandingPage();
                        InMobiNativeAd.this.handleClick();
                    }
                }
            };
            if (adRoot != null) {
                adRoot.setOnClickListener(onClickListener);
            }
            if (clickViews != null && !clickViews.isEmpty()) {
                // The same listener is shared by adRoot and every click view.
                for (View v : clickViews) {
                    v.setOnClickListener(onClickListener);
                }
            }

            // InMobi's primary view is placed into the holder's footer container
            ViewGroup footerContainer = adViewHolder != null ? adViewHolder.footerContainer : null;
            if (footerContainer != null) {
                if (parentView instanceof ViewGroup) {
                    View footerView = footerContainer;
                    footerView.setVisibility(View.VISIBLE);
                    // An unmeasured parent reports width 0, in which case the screen width is used
                    // to size the primary view.
                    int viewWidth = ((ViewGroup) parentView).getMeasuredWidth();
                    View adView = inMobiNative.getPrimaryViewOfWidth(context, footerContainer,
                            (ViewGroup) parentView, viewWidth > 0 ? viewWidth : ScreenUtils.getScreenWidth());
                    if (adView != null) {
                        // The view is remembered weakly before being added, so doShow can later
                        // detach it.
                        this.adView = new WeakReference<>(adView);
                        footerContainer.addView(adView);
                    }
                }
            }
        }
    }

    @Override
    public void unregisterView(final View adView) {
    }

    @Override
    public View prepareView(final View adView) {
        // The same view object passed in is returned after Threads.รถ is called on it.
        Threads.รถ(adView);
        return adView;
    }
}
