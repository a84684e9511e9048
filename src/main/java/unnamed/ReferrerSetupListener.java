/*
 * Handles the result of the Play install-referrer connection. After a successful setup it reads
 * the referrer string. The first time only, as tracked by the ss_hbrs_dkef preference, it parses
 * the query, logs an ss_Referrer event with the source, a combined campaign string and the raw
 * referrer, then sets that preference. The connection is ended after a successful setup or a
 * disconnect, while a non-zero response returns without ending it.
 */
package unnamed;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.obmeren.pdf.function.SpreadSoft;

import java.util.HashMap;

public final class ReferrerSetupListener implements InstallReferrerStateListener {
    public final InstallReferrerClient referrerClient;

    public ReferrerSetupListener(InstallReferrerClient referrerClient) {
        this.referrerClient = referrerClient;
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        try {
            referrerClient.endConnection();
        } catch (Throwable th) {
            LogUtils.logIfDebug(th);
        }
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any response code other than 0, which is OK in the install-referrer API, returns early.
        if (responseCode != 0) {
            SpreadSoft spreadSoft = SpreadSoft.INSTANCE;
            String tag = SpreadSoft.className;
            return;
        }
        String.valueOf(responseCode);
        SpreadSoft spreadSoft2 = SpreadSoft.INSTANCE;
        String str = SpreadSoft.className;
        ReferrerDetails installReferrer = null;
        InstallReferrerClient installReferrerClient = referrerClient;
        // getInstallReferrer is called only on a non-null, ready client, and a failure leaves
        // installReferrer null, so referrerUrl becomes null.
        if (installReferrerClient != null && installReferrerClient.isReady()) {
            try {
                installReferrer = referrerClient.getInstallReferrer();
            } catch (Exception e) {
                String message = e.getMessage();
            }
        }
        String referrerUrl = installReferrer == null ? null : installReferrer.getInstallReferrer();
        PrefsManager prefs = PrefsManager.INSTANCE;
        String str2 = "ss_hbrs_dkef";
        // The preference is set only after the event is logged, so the event fires at most once
        // per stored preferences.
        if (!prefs.getBoolean2(str2, false)) {
            HashMap parseQuery = (HashMap) UrlParamHandler.QueryParser.INSTANCE.parseQuery(referrerUrl);
            HashMap hashMap = parseQuery;
            String utmSource = (String) hashMap.get("utm_source");
            String it = (String) hashMap.get("utm_medium");
            Object[] objArr = new Object[6];
            objArr[0] = "utmsource";
            // A missing utm_source is logged as the literal text unkown.
            objArr[1] = utmSource == null ? "unkown" : utmSource;
            objArr[2] = "spreadInfo";
            // Joined as source:campaign:vn-vc, so google, promo, 3 and 12 give google:promo:3-12,
            // and absent keys appear as null.
            objArr[3] = utmSource + ':' + hashMap.get("utm_campaign") + ':' + hashMap.get("vn") + '-' + hashMap.get("vc");
            objArr[4] = "referrer";
            objArr[5] = referrerUrl == null ? "null" : referrerUrl;
            EventLogger.logEvent("ss_Referrer", objArr);
            prefs.putBoolean2(str2, true);
        }
        try {
            // Failures while ending the connection are only logged.
            referrerClient.endConnection();
        } catch (Throwable e) {
            LogUtils.logIfDebug(e);
        }
    }
}
