/*
 * Sets up a MobileAdsLogger that writes to an AdLogSink under logTag, and keeps it beside a new
 * AdSettings3. setGpsAvailable writes a "gps-available" Boolean into the shared
 * AdRequestSource.INSTANCE, so the value reaches every user of that source, not just this helper.
 */
package unnamed;

import com.amazon.device.ads.MobileAdsLogger;

public class AdLogHelper {
    public static final String logTag = "\u0e12\u0e13\u0e19";
    public final MobileAdsLogger logger;
    public final AdSettings3 settings;

    /**
     * A new status is enabled and not failed, with a null message, so hasMessage stays false until
     * a message is set.
     */
    public static class AdStatus {
        public boolean enabled = true;
        public boolean failed;
        public String message;

        public static AdStatus disabled() {
            AdStatus disable = new AdStatus();
            disable.enabled = false;
            return disable;
        }

        public boolean hasMessage() {
            return this.message != null;
        }
    }

    public AdLogHelper() {
        final AdSettings3 settings = new AdSettings3();
        final MobileAdsLogger log = new MobileAdsLogger(new AdLogSink());
        log.ท(logTag);
        this.logger = log;
        this.settings = settings;
    }

    public final void setGpsAvailable(boolean gpsAvailable) {
        AdRequestSource source = AdRequestSource.INSTANCE;
        source.addParam("gps-available", source.new ParamValue(Boolean.class, gpsAvailable));
    }
}
