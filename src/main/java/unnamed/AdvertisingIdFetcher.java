/*
 * Runnable that first forwards any non-empty attribution from Tracker to AttributionHandler and
 * then resolves the advertising id. The id comes from UrlParamHandler.Cache when one is cached,
 * otherwise from Google Play services, and a non-null result is cached. When an id is obtained, it
 * becomes AttributionHandler.subscriberId and is sent to Tracker as a "Subscriber ID" identity
 * link. Lookup failures are caught, with the stack trace printed only in debug mode.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kochava.base.Tracker;

public final class AdvertisingIdFetcher implements Runnable {
    public final Context appContext;

    @Override
    public void run() {
        AttributionHandler attributionHandler = AttributionHandler.INSTANCE;
        String attribution = Tracker.getAttribution();
        if (attribution.length() > 0) {
            attributionHandler.processAttribution(attribution, true);
        }
        // Use the cached advertising id, or ask Google Play services for it and cache it.
        Context context = this.appContext;
        CharSequence cachedId = UrlParamHandler.Cache.advertisingId;
        String advertisingId = null;
        String errorMessage = null;
        // An empty cached id counts as missing, so the Play services lookup runs again.
        if (cachedId == null || cachedId.length() == 0) {
            try {
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (advertisingIdInfo != null) {
                    advertisingId = advertisingIdInfo.getId();
                    if (advertisingId != null) {
                        UrlParamHandler.Cache.advertisingId = advertisingId;
                    }
                }
            } catch (Throwable e) {
                if (DebugMode.isEnabled()) {
                    e.printStackTrace();
                }
                errorMessage = e.getMessage();
            }
        } else {
            advertisingId = UrlParamHandler.Cache.advertisingId;
        }

        // The error message is paired with the id, but only the id is read, so a failed or null
        // lookup leaves subscriberId and the identity link unchanged.
        String subscriberId = new ValuePair<>(advertisingId, errorMessage).first;
        if (subscriberId != null) {
            AttributionHandler.subscriberId = subscriberId;
            Tracker.setIdentityLink(
                    new Tracker.IdentityLink().add("Subscriber ID", subscriberId));
        }
    }

    public AdvertisingIdFetcher(Context context) {
        this.appContext = context;
    }
}
