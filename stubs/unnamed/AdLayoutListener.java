// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// listener of its banner, interstitial and modeless interstitial (one listener for the three; the
// ads' files named it in three ways).
package unnamed;

import android.graphics.Rect;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;

public interface AdLayoutListener {
    void onAdLoaded(Marker5 ad, AdProperties properties);

    void onAdFailedToLoad(Marker5 ad, AdError error);

    void onAdClicked(Marker5 ad);

    void onAdDismissed(Marker5 ad);

    void onAdExpanded(Marker5 ad);

    default void onAdCollapsed(Marker5 ad) {
    }

    void onAdResized(Marker5 ad, Rect rect);

    default void onAdExpired(Marker5 ad) {
    }
}
