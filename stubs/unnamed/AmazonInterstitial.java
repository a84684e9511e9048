// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// interstitial. A load fills with the plain placeholder ad, or with no fill when the SDK's app key
// is listed in StandInFill.noFill; showAd opens the SDK's ad screen, and its close dismisses.
package unnamed;

import android.content.Context;

import com.amazon.device.ads.AdActivity;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;

import standin.StandInAdScreen;
import standin.StandInFill;

public final class AmazonInterstitial implements Marker5 {
    private final Context context;
    private AdLayoutListener listener;
    private boolean loaded;

    public AmazonInterstitial(Context context) {
        this.context = context;
    }

    public void setListener(AdLayoutListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdConfig2 options) {
        boolean fills = StandInFill.fills(AdSdkHolder.sdk.components.appConfig.appKey);
        StandInFill.answer(() -> {
            AdLayoutListener l = listener;
            if (l == null) {
                return;
            }
            if (fills) {
                loaded = true;
                l.onAdLoaded(this, new AdProperties());
            } else {
                l.onAdFailedToLoad(this, new AdError(3, "No ad fill"));
            }
        });
        // This always returns true, whereas the Amazon SDK returns false when an ad is already
        // loading or showing.
        return true;
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandInAdScreen.start(context, AdActivity.class, null, () -> {
            AdLayoutListener l = listener;
            if (l != null) {
                l.onAdDismissed(this);
            }
        });
        return true;
    }
}
