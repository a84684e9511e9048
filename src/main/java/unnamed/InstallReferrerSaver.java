/*
 * Builds and enqueues a one-time Google Play attribution event. run first checks a flag in the
 * PrefCommon preferences and returns if it is already set. Otherwise it gets the advertising id,
 * either from a static cache or from AdvertisingIdClient. It adds buyer source data from
 * AttributionRegistry and referrer details in a nested gp map, sets the flag, and then hands the
 * map to StatisticsHelper.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Objects;

public final class InstallReferrerSaver implements Runnable {
	public final ReferrerTracker context;

	public final InstallReferrer referrer;

	public final String prevReferrer;

	public final String retInfo;

	public InstallReferrerSaver( ReferrerTracker context, InstallReferrer referrer, String prevReferrer, String retInfo) {		
		this.context = context;
		this.referrer = referrer;
		this.prevReferrer = prevReferrer;
		this.retInfo = retInfo;
	}

	@Override
	public void run() {

		HashMap<String, Object> hashMap;
		String gaid;
		HashMap<String, Object> gpMap;

		InstallReferrer installReferrer = this.referrer;
		// Attribution is reported only once per install
		if (!PrefsManager.INSTANCE.openProxyFromApp( "PrefCommon", 0).getBoolean( "fun-service-gpattr-save", false)) {
			// A null app context throws NullPointerException here, before anything is recorded or
			// flagged.
			Context appContext = AppEnvironment.appContext;
			Objects.requireNonNull(appContext);
			Application application = (Application) appContext;
			hashMap = new HashMap<>();
			gaid = UrlParamHandler.QueryParser.advertisingId;
			// A cached id is reused. Otherwise one is fetched and stored in the static field so
			// later runs skip the lookup. A null info, a null id or any Throwable from the client
			// leaves gaid null.
			if (gaid == null || gaid.length() == 0) {
				try {
					AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
					if (advertisingIdInfo != null) {
						String id = advertisingIdInfo.getId();
						if (id != null) {
							UrlParamHandler.QueryParser.advertisingId = id;
							gaid = id;
						} else {
							gaid = null;
						}
					} else {
						gaid = null;
					}
				} catch (Throwable e) {
					if (AppEnvironment.isDebuggable())
					e.printStackTrace();
					e.getMessage();
					gaid = null;
				}
			} else {
				gaid = UrlParamHandler.QueryParser.advertisingId;
			}

			Object emptyResult = ResultPair.EMPTY;
			// Null ids become "unknown" so the gaid key is always present.
			if (gaid == null) {
				gaid = "unknown";
			}

			hashMap.put("gaid", gaid);
			hashMap.put("thirdpary", "gp");
			AttributionRegistry registry = AttributionRegistry.INSTANCE;
			AttributionRegistry currentRegistry = AttributionRegistry.current;

			String buyuserSource = currentRegistry.buyuserSource;
			if (buyuserSource == null) {
				buyuserSource = "";
			}

			hashMap.put("buyuserSource", buyuserSource);
			hashMap.put("isBuyuser", currentRegistry.isBuyuser());
			gpMap = new HashMap<>();
			// With a null referrer, gp gets no referrer fields, but retInfo is still added, and
			// prevReferrer is added when it is non-null.
			if (installReferrer != null) {
				String installReferrerValue = installReferrer.getInstallReferrer();
				if (installReferrerValue == null) {
					installReferrerValue = "";
				}

				gpMap.put("installReferrer", installReferrerValue);
				gpMap.put("installBeginTimestampSeconds", installReferrer.getInstallBeginTimestampSeconds());
				gpMap.put("googlePlayInstantParam", installReferrer.details.getBoolean("google_play_instant"));
				gpMap.put("referrerClickTimestampSeconds", installReferrer.getReferrerClickTimestampSeconds());
			}

			if (prevReferrer != null) {
				gpMap.put("prevReferrer",prevReferrer);
			}

			gpMap.put("retInfo", retInfo);
			hashMap.put("gp", gpMap);

			// The flag is applied before enqueueing, so an exception from enqueueAction still
			// prevents a second report.
			SharedPreferences preferences = PrefsManager.INSTANCE.openProxyFromApp( "PrefCommon", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean( "fun-service-gpattr-save", true).apply();

			StatisticsHelper.INSTANCE.enqueueAction(application,  2, hashMap, false);
		}

	}
}
