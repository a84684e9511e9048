/*
 * Wraps an AdLayout banner in a FrameLayout, which getView returns. The constructor picks the
 * AdSize from the size argument and the screen size, then starts AdsInitializer. doLoad builds a
 * new container and layout and wires a listener whose callbacks lead to handleClick, onLoadFailed
 * or onLoaded. doShow detaches a given AdLayout and drops the container. The container field is
 * shared state: doLoad sets it, the load callback reads it, and doShow clears it to null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;

import java.util.List;

public final class BannerAdapter extends AdBase implements ViewHolderInfo {
    public FrameLayout container;
    public AdSize adSize;
    public final Context appContext;
    public AdsInitializer.PlacementOptions adOptions;

    public BannerAdapter(Context context, AdsInitializer.PlacementOptions adOptions, int size, int position) {
        super(adOptions);
        // bit 4 of the mask means the size argument was left at its default
        if ((position & 4) != 0) {
            size = 0;
        }
        AdSize adSize = AdSize.ศ;
        this.adSize = adSize;
        this.adOptions = adOptions;
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        AdsInitializer adsInitializer = AdsInitializer.instance;
        Context globalContext = AppContext.context;
        Resources resources = globalContext.getResources();
        // screenLayout & 15 keeps the Configuration size bits, and 3 is SCREENLAYOUT_SIZE_LARGE,
        // so large and xlarge screens count as big.
        boolean big = (resources.getConfiguration().screenLayout & 15) >= 3;
        if (big) {
            // Only a size of 0 lets the screen decide; any other size keeps the AdSize.ศ value
            // assigned above.
            if (size == 0) {
                adSize = AdSize.ด;
            }
        } else {
            if (size == 0) {
                adSize = AdSize.ฮ;
            }
        }
        this.adSize = adSize;
        // Runs on every construction with the placement id and the inherited debug flag; doLoad
        // later checks AdsInitializer.initialized before building anything.
        AdsInitializer.initialize(this.adOptions.placementId, this.debugEnabled);
    }

    @Override
    public View getView() {
        FrameLayout frameLayout = this.container;
        return frameLayout;
    }

    @Override
    public void doLoad() {
        AdsInitializer adsInitializer = AdsInitializer.instance;
        // If the static flag is still false, the load is reported as failed with "no init" and no
        // views are created.
        if (!AdsInitializer.initialized) {
            onLoadFailed("no init");
            return;
        }
        // A fresh container is made for each load; the AdLayout fills it, since -1 is
        // MATCH_PARENT, and is centred.
        this.container = new FrameLayout(this.appContext);
        AdLayout adLayout = new AdLayout(this.appContext, this.adSize);
        adLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            frameLayout.addView((View) adLayout);
        }
        adLayout.setListener((AdLayoutListener) new AdLayoutListener() {
            @Override
            public void onAdDismissed(Marker5 ad) {
            }

            @Override
            public void onAdClicked(Marker5 ad) {
                BannerAdapter.this.handleClick();
            }

            @Override
            public void onAdExpanded(Marker5 ad) {
            }

            @Override
            public void onAdCollapsed(Marker5 ad) {
            }

            @Override
            public void onAdFailedToLoad(Marker5 ad, AdError error) {
                // Before the failure is reported, the layout's listener is cleared and ศ is called
                // on it.
                if (adLayout != null) {
                    adLayout.setListener((AdLayoutListener) null);
                    adLayout.ศ();
                }
                String message;
                // With a null error or null fields the reason reads "unknown,(-1)"; otherwise it
                // is the message, a comma and the code in parentheses.
                if (error == null || (message = error.ฮ) == null) {
                    message = "unknown";
                }
                Object code;
                if (error == null || (code = error.ว) == null) {
                    code = -1;
                }
                BannerAdapter.this.onLoadFailed(message + ",(" + code + ')');
            }

            @Override
            public void onAdLoaded(Marker5 ad, AdProperties properties) {
                BannerAdapter banner = BannerAdapter.this;
                FrameLayout layout = banner.container;
                ViewTreeObserver viewTreeObserver;
                if (layout != null) {
                    viewTreeObserver = layout.getViewTreeObserver();
                } else {
                    viewTreeObserver = null;
                }
                // The pre-draw listener is registered only while a container exists, and it
                // receives this adapter and that same observer.
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnPreDrawListener(new ContainerPreDrawListener(banner, viewTreeObserver));
                }
                BannerAdapter.this.onLoaded(adLayout);
            }

            @Override
            public void onAdResized(Marker5 ad, Rect rect) {
            }
        });
        adLayout.ม(new AdConfig2());
    }

    @Override
    public void debugCheck() {
        super.debugCheck();
        onClosed();
    }

    @Override
    public void load2(String unitId) {
        // An empty or null unit id is passed to the base as the literal "null", and the field then
        // keeps the original empty or null value.
        if (TextUtils.isEmpty(unitId)) {
            super.load2("null");
            this.unitId = unitId;
        } else {
            super.load2(unitId);
        }
    }

    @Override
    public void doShow(Object adObject) {
        // Objects that are not an AdLayout skip this step; an AdLayout is removed from its parent
        // view, loses its listener and has ศ called.
        if ((adObject != null) && ((adObject instanceof AdLayout))) {
            AdLayout adLayout = (AdLayout) adObject;
            ViewParent parent = adLayout.getParent();
            if ((parent != null) && ((parent instanceof ViewGroup))) {
                ((ViewGroup) parent).removeView((View) adObject);
            }
            adLayout.setListener((AdLayoutListener) null);
            adLayout.ศ();
        }
        // After the container is emptied and set to null, getView returns null until the next
        // doLoad.
        if (this.container != null) {
            FrameLayout frameLayout = this.container;
            if (frameLayout != null) {
                frameLayout.removeAllViews();
            }
            this.container = ((FrameLayout) null);
        }
    }

    @Override
    public void attachViews(View parent, View cover, List<? extends View> params, AdViewHolder tag) {
        super.attachViews(parent, cover, params, tag);
        show2();
    }

    @Override
    public Integer getIconResId() {
        return null;
    }

    @Override
    public int getAdType() {
        return 50;
    }

    @Override
    public Integer getLabelResId() {
        return null;
    }
}
