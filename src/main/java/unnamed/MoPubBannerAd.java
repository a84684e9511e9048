/*
 * Loads a MoPub banner and exposes it to the shared ad pipeline as a view. Construction keeps the
 * application context and copies an optional timeout into the inherited timeoutMillis. doLoad
 * checks the unit id and initializes the SDK through MoPubManager. Only in its completion callback
 * does it build, configure and load a MoPubView whose events go to a BannerAdListener. getView
 * returns the loaded object only when it is a MoPubView, and doShow detaches and destroys such a
 * view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.volley.toolbox.Threads;

import java.util.List;

public final class MoPubBannerAd extends AdBase implements ViewHolderInfo {
    public final String tag;
    public final MoPubManager.Options mopubOptions;
    public final Context appContext;
    public String placementId;

    public MoPubBannerAd(Context context, MoPubManager.Options mopubOptions) {
        super(mopubOptions);
        c3.ถ(context, "context");
        c3.ถ(mopubOptions, "mopubOptions");
        this.mopubOptions = mopubOptions;
        tag = MoPubBannerAd.class.getName();
        // Only the application context is stored, so the banner view later built from it does not
        // keep a passed-in Activity reachable.
        Context applicationContext = context.getApplicationContext();
        c3.ฮ(applicationContext, "context.applicationContext");
        appContext = applicationContext;
        Number timeout = mopubOptions.timeout;
        // A null timeout leaves the inherited timeoutMillis value untouched.
        if (timeout != null) {
            timeoutMillis = timeout.longValue();
        }

    }

    @Override
    public String getMediationId() {
        return placementId;
    }

    @Override
    public int getAdType() {
        return 30;
    }

    @Override
    public View getView() {
        Object obj = loadedObject;
        return obj != null && obj instanceof MoPubView ? (View) obj : null;
    }

    @Override
    public void doLoad() {
        String unit = unitId;
        // A null or empty unit id fails the load at once, without initializing the SDK.
        if (unit == null || unit.length() == 0) {
            onLoadFailed("unit is null");
            return;
        }

        MoPubManager.initialize(MoPubManager.INSTANCE,
                appContext, unit, new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        MoPubView bannerAd = new MoPubView(appContext);
                        // Test mode is requested only when debug output is enabled.
                        if (debugEnabled) {
                            bannerAd.setTesting(true);
                        }

                        bannerAd.setAdUnitId(unit);
                        bannerAd.setBannerAdListener(new BannerAdListener(MoPubBannerAd.this, bannerAd));
                        bannerAd.loadAd();
                    }
                }, null, 8);
    }

    @Override
    public void debugCheck() {
        super.debugCheck();
        // The parent check runs first, then the ad is treated as closed.
        onClosed();
    }

    @Override
    public void doShow(Object loaded) {
        if (loaded != null && loaded instanceof MoPubView) {
            Threads.มด((View) loaded);
            MoPubView mopubAdView = (MoPubView) loaded;
            mopubAdView.setBannerAdListener(null);
            mopubAdView.destroy();
        }

    }

    @Override
    public Integer getLabelResId() {
        return null;
    }

    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public void attachViews(View parentView, View labelView,
                            List<? extends View> adChoiceViews,
                            AdViewHolder holder) {
        c3.ถ(parentView, "parentView");
        super.attachViews(parentView, labelView, adChoiceViews, holder);
        show2();
    }
}
