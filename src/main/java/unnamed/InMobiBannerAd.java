/*
 * Wraps an InMobi banner in the AdBase load-and-show lifecycle. The constructor checks its
 * arguments, swaps a non-Activity context for one from Splash2Activity.create(), and starts SDK
 * initialization with the config's placement id. doLoad parses unitId as a long placement, builds
 * a banner sized from the two dimension fields with auto-refresh off, and sends SDK listener
 * events to the base class's onLoaded, onLoadFailed, show2, onClosed and handleClick. getView
 * returns the banner only once loadedObject holds one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.absbase.ui.activity.Splash2Activity;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.List;
import java.util.Map;

public class InMobiBannerAd extends AdBase implements ViewHolderInfo {
    public final String TAG = InMobiBannerAd.class.getName();
    /**
     * Defaults to 320x50 dp, converted to pixels when the object is built; doLoad applies these
     * values to both the SDK banner size and its layout params.
     */
    public int bannerWidth = ScreenUtils.dpToPx(320f);
    public int bannerHeight = ScreenUtils.dpToPx(50f);
    public final Context context;
    public InMobiBannerAd(Context context, InMobiSdkHelper.InMobiAdConfig adOption) {
        super(adOption);
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(adOption, "adOption");
        // Any context that is not an Activity is replaced before it is stored and used for
        // initialization.
        if (!(context instanceof Activity)) {
            context = Splash2Activity.create();
        }

        this.context = context;
        // Initialization starts here, but doLoad refuses to load until InMobiSdkHelper.initialized
        // is true.
        InMobiSdkHelper.instance.initialize(context, adOption.placementId);
    }

    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public Integer getLabelResId() {
        return null;
    }

    @Override
    public int getAdType() {
        return 141;
    }

    @Override
    public View getView() {
        // Gives null when nothing has loaded yet or when the loaded object is not an InMobiBanner.
        Object loadedObj = this.loadedObject;
        return (View) (loadedObj instanceof InMobiBanner ? loadedObj : null);
    }

    @Override
    public void doLoad() {
        // Loading before the SDK helper reports itself initialized fails at once with "no init".
        if (!InMobiSdkHelper.initialized) {
            this.onLoadFailed("no init");
            return;
        }
        String adUnitId = this.unitId;
        Long placementId;
        // For example, unitId "1234" becomes placement 1234L; a null unitId, or a null result from
        // StringUtils.parseLong, fails the load with a message that quotes unitId.
        if (adUnitId != null) {
            placementId = StringUtils.parseLong(adUnitId);
        } else {
            placementId = null;
        }
        if (placementId == null) {
            this.onLoadFailed("unitId is no long: " + this.unitId);
            return;
        }
        final InMobiBanner bannerAd = new InMobiBanner(context, placementId.longValue());
        bannerAd.setListener(new BannerAdEventListener() {

            @Override
            public void onAdLoadSucceeded(InMobiBanner banner) {
                String tag = TAG;
                // Falls back to the locally built banner when the SDK passes null, so onLoaded
                // never receives null here.
                InMobiBannerAd.this.onLoaded(banner == null ? bannerAd : banner);
            }

            @Override
            public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
                String tag = TAG;
                if (status != null) {
                    status.getMessage();
                }

                String message;
                // Uses "unknown" when either the status or its message is null; the banner is
                // destroyed only after the failure has been reported.
                if (status == null || (message = status.getMessage()) == null) {
                    message = "unknown";
                }
                InMobiBannerAd.this.onLoadFailed(message);
                bannerAd.destroy();
            }

            @Override
            public void onAdDisplayed(InMobiBanner banner) {
                String tag = TAG;
                // Display is reported through show2, the same call attachViews makes after
                // attaching views.
                InMobiBannerAd.this.show2();
            }

            @Override
            public void onAdDismissed(InMobiBanner banner) {
                String tag = TAG;
                InMobiBannerAd.this.onClosed();
            }

            @Override
            public void onUserLeftApplication(InMobiBanner banner) {
                String tag = TAG;
            }

            @Override
            public void onAdClicked(InMobiBanner banner, Map<Object, Object> map) {
                String tag = TAG;
                InMobiBannerAd.this.handleClick();
            }

            @Override
            public void onRewardsUnlocked(InMobiBanner banner, Map<Object, Object> map) {
                String tag = TAG;
            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
                String tag = TAG;
            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {
                String tag = TAG;
            }
        });
        // Size, layout params and auto-refresh are all set before load() starts the request whose
        // outcome reaches the listener above.
        bannerAd.setBannerSize(this.bannerWidth, this.bannerHeight);
        bannerAd.setLayoutParams(new ViewGroup.LayoutParams(this.bannerWidth, this.bannerHeight));
        bannerAd.setEnableAutoRefresh(false);
        bannerAd.load();
    }

    @Override
    public void doShow(Object obj) {
        if (obj instanceof InMobiBanner) {
            ((InMobiBanner) obj).destroy();
        }
    }

    @Override
    public void attachViews(View parentView, View adParentView, List<? extends View> triggerViews, AdViewHolder viewHolder) {
        NullChecks.checkParameter(parentView, "parentView");
        // The base class attaches the views first, and show2 runs only after that.
        super.attachViews(parentView, adParentView, triggerViews, viewHolder);
        this.show2();
    }
}
