/*
 * Relays banner callbacks from the MoPub SDK to a MoPubBannerAd controller. Load success and
 * failure are forwarded only while the controller's state is not one of 3, 4, 5 or 6. A failure
 * also unhooks and destroys the view before it is reported. Clicks always reach the controller.
 * The inside-load hooks call the superclass first, copy a loaded response's base ad class name
 * into the controller's placementId, and gather the response's class name and server extras when
 * the controller's debugEnabled is set.
 */
package unnamed;

import android.text.TextUtils;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.AdResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public final class BannerAdListener extends MoPubView.InsideBannerAdListener {
    public final MoPubBannerAd controller;
    public final MoPubView adView;

    /**
     * Keeps the controller that receives the forwarded events and the view those events concern;
     * adView is the view that a failure destroys.
     */
    public BannerAdListener(@NotNull MoPubBannerAd banner, @NotNull MoPubView adView) {
        super();
        this.controller = banner;
        this.adView = adView;
    }

    @Override
    public void onBannerLoaded(@NotNull MoPubView adView) {
        MoPubBannerAd ad = this.controller;
        // A load that arrives while the state is 3, 4, 5 or 6 is dropped, so the controller's
        // onLoaded is not called again for this view.
        if (ad.state != 3 && ad.state != 4 && ad.state != 5 && ad.state != 6) {
            this.controller.onLoaded(this.adView);
        }

    }

    public void onBannerFailed(@NotNull MoPubView adView, @Nullable MoPubErrorCode errorCode) {
        MoPubBannerAd ad = this.controller;
        if (ad.state != 3 && ad.state != 4 && ad.state != 5 && ad.state != 6) {
            // The listener is cleared before destroy so the destroyed view sends no more callbacks
            // here; a null errorCode is passed on as the string "unknown".
            this.adView.setBannerAdListener((MoPubView.BannerAdListener) null);
            this.adView.destroy();
            this.controller.onLoadFailed(errorCode != null ? errorCode.toString() : "unknown");
        }

    }

    public void onBannerClicked(MoPubView adView, String url) {
        // Clicks are forwarded whatever the controller's state is, unlike load results.
        this.controller.handleClick();

    }

    public void onBannerExpanded(MoPubView adView) {
    }

    public void onBannerCollapsed(MoPubView adView) {
    }

    public void onInsideLoad(@Nullable AdResponse response) {
        super.onInsideLoad(response);
        if (this.controller.debugEnabled) {
            String baseClassName = response != null ? response.getBaseAdClassName() : null;
            Map<String, String> extras;
            if (response != null) {
                extras = response.getServerExtras();
            } else {
                extras = null;
            }

            Map<String, String> serverExtras = extras;
            String tag = this.controller.tag;
            if (serverExtras != null) {
                // Formats the server extras as "key=value" pairs.
                Collection<String> extraPairs = new ArrayList<>(serverExtras.size());
                for (Map.Entry<String, String> entry : serverExtras.entrySet()) {
                    extraPairs.add(entry.getKey() + "=" + entry.getValue());
                }
                // For server extras {a=1, b=2} this gives "a=1, b=2"; the order of the pairs
                // follows the map's iteration order.
                String extrasText = TextUtils.join(", ", extraPairs);
            }
        }

    }

    public void onInsideLoadFail(@Nullable AdResponse response, @Nullable MoPubErrorCode errorCode) {
        super.onInsideLoadFail(response, errorCode);
        if (this.controller.debugEnabled) {
            String baseClassName = response != null ? response.getBaseAdClassName() : null;
            Map<String, String> extras;
            if (response != null) {
                extras = response.getServerExtras();
            } else {
                extras = null;
            }

            Map<String, String> serverExtras = extras;
            String tag = this.controller.tag;
            String message = "inside load fail: baseClassName: " + baseClassName + ", " + errorCode;
        }

    }

    public void onInsideLoaded(@Nullable AdResponse response) {
        super.onInsideLoaded(response);
        // placementId changes only when both the response and its base ad class name are non-null;
        // otherwise it keeps its earlier value.
        if (response != null) {
            String baseAdClassName = response.getBaseAdClassName();
            if (baseAdClassName != null) {
                this.controller.placementId = baseAdClassName;
            }
        }

        if (this.controller.debugEnabled) {
            Map<String, String> extras;
            if (response != null) {
                extras = response.getServerExtras();
            } else {
                extras = null;
            }

            Map<String, String> serverExtras = extras;
            String tag = this.controller.tag;
        }

    }

    @Nullable
    public Long getAdTimeoutMillis(@Nullable AdResponse response, @Nullable Integer eventsLeft) {
        // Throws NullPointerException when the controller has no mopubOptions; otherwise this
        // method always returns null.
        Objects.requireNonNull(this.controller.mopubOptions);
        return null;
    }
}
