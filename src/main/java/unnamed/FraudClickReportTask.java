/*
 * Background task that, when called, passes the fraud type and URL to the ad view's web view,
 * reports a fraud message for the unit, and returns TRUE.
 */
package unnamed;

import com.smaato.soma.internal.views.CustomWebView;
import com.smaato.soma.measurements.FraudesType;

public class FraudClickReportTask extends BackgroundTask {
    public final FraudesType fraudType;
    public final String url;
    public final String unitId;
    public final AdViewContext adHost;

    public FraudClickReportTask(AdViewContext adViewContext, FraudesType fraudType, String str, String str2) {
        this.adHost = adViewContext;
        this.fraudType = fraudType;
        this.url = str;
        this.unitId = str2;
    }

    @Override
    public Object call() throws Exception {
        ((CustomWebView) this.adHost.adView.webView).ว(this.fraudType, this.url);
        // The message is the fixed prefix followed by the unit id, e.g. unit "abc" ends with
        // "executing abc"; the id is also passed separately.
        AdViewContext.reportFraud(this.adHost, StringUtils3.newBuilder("User click was not detected before executing ").append(this.unitId).toString(), this.unitId);
        return Boolean.TRUE;
    }
}
