/*
 * Wraps an AdColony banner as an AdBase ad. The constructor fixes the context and size. doLoad
 * first calls AdColonyAds.instance.launchAd, then requests an ad view on AdSdk.executor. An
 * anonymous listener turns the SDK callbacks into the base-class hooks onLoaded, onLoadFailed,
 * handleClick and onClosed. A filled request stores the view so that getView can return it, and it
 * calls show2 at once; attachViews also calls show2 after the base attach.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.adcolony.sdk.AdColonyAdView;
import com.android.absbase.ui.activity.Splash2Activity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import kotlin.jvm.internal.Intrinsics;

public class AdColonyBannerAd extends AdBase implements ViewHolderInfo {

    public final String tag = AdColonyBannerAd.class.getName();
    public final AdColonyAds.AdColonyOptions adOption;
    public final Context context;
    public AdSize2 adSize;

    /**
     * All three arguments must be non-null or the Intrinsics checks throw, and the adSize passed
     * in is the value the field keeps.
     */
    public AdColonyBannerAd(Context context, AdColonyAds.AdColonyOptions adOption, AdSize2 adSize) {
        super(adOption);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(adOption, "adOption");
        Intrinsics.checkParameterIsNotNull(adSize, "adSize");

        AdSize2 BANNER = AdSize2.BANNER;
        Intrinsics.checkExpressionValueIsNotNull(BANNER, "AdColonyAdSize.BANNER");
        this.adSize = BANNER;
        this.adOption = adOption;
        this.adSize = adSize;
        // Any context that is not an Activity, such as an application context, is replaced by the
        // result of Splash2Activity.create(), so the context field holds either the caller's
        // Activity or that object.
        if (!(context instanceof Activity)) {
            Splash2Activity splash2Activity = Splash2Activity.NONE;
            context = Splash2Activity.create();
        }
        this.context = context;
    }

    @Override
    public View getView() {
        // Returns null before a fill has stored a view, or if loadedObject holds something other
        // than an AdColonyAdView.
        Object obj = this.loadedObject;
        return (AdColonyAdView) (!(obj instanceof AdColonyAdView) ? null : obj);
    }

    @Override
    public void doLoad() {
        // If launchAd returns false, the load fails with "init fail" and no ad view is requested.
        if (!AdColonyAds.instance.launchAd(this.context, this.adOption.zoneId, this.unitId)) {
            onLoadFailed("init fail");
        } else {
            // Filled with a non-null view leads to onLoaded then show2; a null view triggers no
            // hook. Not filled leads to onLoadFailed("no filled"), opened to handleClick, and
            // closed to onClosed then destroy2.
            AdColonyBannerListener listener = new AdColonyBannerListener() {
                @Override
                public void onRequestFilled(AdColonyAdView view) {
                    if (AdColonyBannerAd.this.debugEnabled) {
                        String str = AdColonyBannerAd.this.tag;
                    }
                    if (view != null) {
                        AdColonyBannerAd.this.onLoaded(view);
                        AdColonyBannerAd.this.show2();
                    }
                }

                @Override
                public void onRequestNotFilled(AdError2 adError2) {
                    if (AdColonyBannerAd.this.debugEnabled) {
                        String str = AdColonyBannerAd.this.tag;
                    }
                    AdColonyBannerAd.this.onLoadFailed("no filled");
                }

                @Override
                public void onOpened(AdColonyAdView view) {
                    if (AdColonyBannerAd.this.debugEnabled) {
                        String str = AdColonyBannerAd.this.tag;
                    }
                    AdColonyBannerAd.this.handleClick();
                }

                @Override
                public void onClicked(AdColonyAdView view) {
                    if (AdColonyBannerAd.this.debugEnabled) {
                        String str = AdColonyBannerAd.this.tag;
                    }
                }

                @Override
                public void onLeftApplication(AdColonyAdView view) {
                    boolean debug = AdColonyBannerAd.this.debugEnabled;
                    AdColonyBannerAd.this.onLoaded(view);
                }

                @Override
                public void onClosed(AdColonyAdView view) {
                    if (AdColonyBannerAd.this.debugEnabled) {
                        String str = AdColonyBannerAd.this.tag;
                    }
                    AdColonyBannerAd.this.onClosed();
                    AdColonyBannerAd.this.destroy2();
                }
            };
            JsonConfig options = new JsonConfig();
            // The request uses unitId as its zone id, while launchAd above was given
            // adOption.zoneId.
            String zoneId = this.unitId;
            // A null unitId throws a NullPointerException here, before any request or listener
            // callback.
            if (zoneId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            AdSize2 size = this.adSize;
            ExecutorService service = AdSdk.executor;
            // Request the banner view unless AdColony is unconfigured, the size is invalid or requests are throttled
            if (!SdkState.configured) {
                SdkLog.log(0, 1,
                        new StringBuilder().append("Ignoring call to requestAdView as AdColony has not yet been")
                        .append(" configured.").toString(), false);
                AdSdk.notifyNotFilled(listener, zoneId);
            } else if (size.width > 0 && size.height > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("zone_id", zoneId);
                // Throttling is checked per zone id, which is carried in the Bundle, and a
                // throttled request is answered through AdSdk.notifyNotFilled.
                if (RequestThrottle.isThrottled(1, bundle)) {
                    AdSdk.notifyNotFilled(listener, zoneId);
                } else {
                    AdViewRequestTask task = new AdViewRequestTask(listener, zoneId, size, options);
                    // If the executor refuses the task, for example after shutdown, the listener
                    // is answered through AdSdk.notifyNotFilled instead of the exception reaching
                    // the caller.
                    try {
                        AdSdk.executor.execute(task);
                    } catch (RejectedExecutionException e) {
                        AdSdk.notifyNotFilled(listener, zoneId);
                    }
                }
            } else {
                SdkLog.log(0, 1,
                        new StringBuilder().append("Ignoring call to requestAdView as you've provided an AdColonyAdSize")
                        .append(" object with an invalid width or height.").toString(), false);
            }
        }
    }

    @Override
    public void doShow(Object obj) {
        // Only objects of type Ad3 are shown, and anything else passed in is ignored.
        if (obj instanceof Ad3) {
            ((Ad3) obj).show();
        }
    }

    @Override
    public void attachViews(View view, View view2, List<? extends View> clickableViews, AdViewHolder adViewHolder) {
        Intrinsics.checkParameterIsNotNull(view, "parentView");
        super.attachViews(view, view2, clickableViews, adViewHolder);
        show2();
    }

    @Override
    public Integer getLabelResId() {
        return null;
    }

    @Override
    public int getAdType() {
        // The fixed type code that this class reports for itself.
        return 70;
    }

    @Override
    public Integer getIconResId() {
        return null;
    }
}
