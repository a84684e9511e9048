/*
 * Receives an ad's lifecycle events: load, collapse, dismissal, errors, generic events, expiry and
 * visibility changes, and supplies a refresh interval.
 */
package unnamed;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdEvent;
import com.amazon.device.ads.AdProperties;

public interface AmazonAdListener {

    void onAdLoaded(AdProperties adProperties);

    void onAdCollapsed();

    void onAdDismissed();

    void onAdError(AdError adError);

    void onAdEvent(AdEvent adEvent);

    void onAdExpired();

    boolean onAdVisibilityChanged(boolean z);

    int getRefreshInterval();
}
