/*
 * Adapts a MoPub native ad to the app's ad base. doLoad initializes the SDK and, once it is ready,
 * builds a renderer holder and a MoPubNative request whose NativeLoadListener reports back.
 * attachViews renders the loaded holder into the caller's views. The getters read ad fields from
 * loadedObject only when it is a MoPubAdRendererHolder. doShow destroys holders and clears
 * rendererHolder.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mopub.common.SdkInitializationListener;
import com.mopub.nativeads.MoPubAdRendererHolder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.volley.toolbox.Threads;

import java.util.List;

import kotlin.Pair;

public class MoPubNativeAd extends AdBase implements ImageAd, NativeAdViewer {
    public String adUnitId;
    public final boolean isBanner;
    public final Context appContext;
    public MoPubAdRendererHolder rendererHolder;
    public boolean shouldRender;
    public final MoPubManager.Options options;
    public final String tag = MoPubNativeAd.class.getName();
    public static final int ADAPTER_TYPE = 0;

    @Override
    public int getAdType() {
        return 32;
    }

    @Override
    public String getMediationId() {
        return this.adUnitId;
    }

    /**
     * Keeps the application context taken from the given one. timeoutMillis is overridden only
     * when options.timeout is non-null; otherwise the base value stays.
     */
    public MoPubNativeAd(Context context, MoPubManager.Options mopubOptions, boolean isBanner) {
        super(mopubOptions);
        NullChecks.checkNotNullParameter(context, "context");
        NullChecks.checkNotNullParameter(mopubOptions, "mopubOptions");
        this.options = mopubOptions;
        this.isBanner = isBanner;
        Context applicationContext = context.getApplicationContext();
        NullChecks.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
        this.shouldRender = true;
        Number number = mopubOptions.timeout;
        if (number != null) {
            this.timeoutMillis = number.longValue();
        }
    }

    @Override
    public void doLoad() {
        String unitId = this.unitId;
        // A null or empty unitId fails the load at once with "unit is null" and never reaches the
        // SDK.
        if (unitId == null || unitId.length() == 0) {
            onLoadFailed("unit is null");
            return;
        }
        // The ad request is built only inside the initialization callback, so nothing is requested
        // until MoPubManager reports that initialization has finished.
        MoPubManager.initialize(MoPubManager.INSTANCE, this.appContext, unitId, new SdkInitializationListener() {

            @Override
            public void onInitializationFinished() {
                MoPubNativeAd mPubNativeAd = MoPubNativeAd.this;
                String requestUnitId = unitId;
                // Each load creates a new holder and stores it in rendererHolder, where doShow
                // later finds it to destroy it.
                MoPubAdRendererHolder holder = new MoPubAdRendererHolder(appContext, shouldRender, options.renderOptions, isBanner);
                rendererHolder = holder;
                MoPubNative mPubNative = new MoPubNative(mPubNativeAd.appContext, requestUnitId, new NativeLoadListener(MoPubNativeAd.this, holder));
                // The native_banner local extra gives the request the same isBanner flag the
                // holder was built with.
                mPubNative.setLocalExtras(CollectionUtils.mapOfPairs(new Pair("native_banner", isBanner)));
                // The holder and the request reference each other: the holder stores the
                // MoPubNative and is registered as its renderer before makeRequest starts loading.
                holder.setMopubNative(mPubNative);
                mPubNative.registerAdRenderer(holder);
                mPubNative.makeRequest();
            }
        }, null, 8);
    }

    @Override
    public void doShow(Object adObject) {
        // Destroys the passed object when it is a MoPubAdRendererHolder, then any stored holder,
        // and clears rendererHolder so later calls skip it.
        if (adObject != null && (adObject instanceof MoPubAdRendererHolder)) {
            ((MoPubAdRendererHolder) adObject).destroy();
        }
        MoPubAdRendererHolder holder = this.rendererHolder;
        if (holder != null) {
            holder.destroy();
        }
        this.rendererHolder = null;
    }

    @Override
    public void debugCheck() {
        // After the base check runs, the ad is reported as closed.
        super.debugCheck();
        onClosed();
    }

    @Override
    public void attachViews(View adView, View ctaView, List<? extends View> others, AdViewHolder viewHolder) {
        // Only the parent view is null-checked; ctaView and the others are passed to the base
        // class and the holder as given.
        NullChecks.checkNotNullParameter(adView, "parentView");
        super.attachViews(adView, ctaView, others, viewHolder);
        Object obj = this.loadedObject;
        // Rendering happens only when the loaded object is a holder, but show2 is called in either
        // case.
        if (obj instanceof MoPubAdRendererHolder) {
            ((MoPubAdRendererHolder) obj).render(adView, ctaView, others, viewHolder);
        }
        show2();
    }

    @Override
    public void unregisterView(View adView) {
    }

    @Override
    public View prepareView(View adView) {
        // Passes the view to Threads.รถ and returns the same instance.
        Threads.รถ(adView);
        return adView;
    }

    @Override
    public String getIconImageUrl() {
        Object loaded = this.loadedObject;
        // Every getter follows this pattern: a null or non-holder loadedObject yields null, and
        // otherwise the value comes from the holder.
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            return rh.getIconImageUrl();
        }
        return null;
    }

    @Override
    public String getMainImageUrl() {
        Object loaded = this.loadedObject;
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            return rh.getMainImageUrl();
        }
        return null;
    }

    @Override
    public String getAdCallToAction() {
        Object loaded = this.loadedObject;
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            return rh.getCallToAction();
        }
        return null;
    }

    @Override
    public float getStarRating() {
        Object loaded = this.loadedObject;
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            // A missing rating, or no holder, yields 0.0f; a rating such as 4.5 becomes 4.5f.
            Double d = rh.getStarRating();

            if (d != null) {
                return (float) d.doubleValue();
            }
        }
        return 0.0f;
    }

    @Override
    public Drawable getAdChoicesIcon() {
        // No AdChoices icon or privacy icon is supplied by this adapter.
        return null;
    }

    @Override
    public Drawable getPrivacyIcon() {
        return null;
    }

    @Override
    public String getText() {
        Object loaded = this.loadedObject;
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            return rh.getText();
        }
        return null;
    }

    @Override
    public String getTitle() {
        Object loaded = this.loadedObject;
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            return rh.getTitle();
        }
        return null;
    }

    @Override
    public View getMediaView() {
        Object loaded = this.loadedObject;
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            return rh.getAdMediaView();
        }
        return null;
    }

    @Override
    public View getOptionsView() {
        Object loaded = this.loadedObject;
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            return rh.getAdOptionsView();
        }
        return null;
    }

    @Override
    public View getAdIconView() {
        Object loaded = this.loadedObject;
        MoPubAdRendererHolder rh = (MoPubAdRendererHolder) (!(loaded instanceof MoPubAdRendererHolder) ? null : loaded);
        if (rh != null) {
            return rh.getAdIconView();
        }
        return null;
    }
}
