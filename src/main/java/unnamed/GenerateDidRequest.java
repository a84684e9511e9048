/*
 * Sets up an API request on the /generate_did path, timed under the SIS register latency metric
 * and using the shared settings and policy.
 */
package unnamed;

import com.amazon.device.ads.Metrics;

public class GenerateDidRequest extends ApiRequest {
    public static final String NAME = "ยวณ";
    public static final Metrics.MetricType METRIC_TYPE = Metrics.MetricType.SIS_LATENCY_REGISTER;

    public GenerateDidRequest(AdRequestCallbacks adRequestCallbacks) {
        super(new AdsLoggerFactory(), NAME, METRIC_TYPE, "/generate_did", adRequestCallbacks, Settings2.instance, AdPolicy.instance);
    }
}
