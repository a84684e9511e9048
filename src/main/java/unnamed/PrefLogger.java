/*
 * Holds the given SharedPreferences together with a MobileAdsLogger that writes to logcat. The
 * constructor passes LOG_TAG to the logger's ท method before storing it.
 */
package unnamed;

import android.content.SharedPreferences;

import com.amazon.device.ads.MobileAdsLogger;

public class PrefLogger {

    public static final String LOG_TAG = "\u0e25\u0e12\u0e28";

    public SharedPreferences pre;
    public MobileAdsLogger logger;

    public PrefLogger(SharedPreferences preferences) {
        this.pre = preferences;
        MobileAdsLogger adsLogger = new MobileAdsLogger(new LogcatOutput());
        adsLogger.ท(LOG_TAG);
        logger = adsLogger;
    }
}
