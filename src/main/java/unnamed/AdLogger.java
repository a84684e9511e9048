package unnamed;

import com.amazon.device.ads.MobileAdsLogger;

/**
 * Ad Logger.
 */
public class AdLogger {
    /**
     * Tag handed to the logger.
     */
    public static final String TAG;

    /**
     * The logger to be used.
     */
    public final MobileAdsLogger logger;

    /**
     * Each instance gets its own logger on a new AdLogSink. TAG is passed to ท before the logger
     * is stored.
     */
    public AdLogger() {
        final String tag = TAG;
        final MobileAdsLogger logger = new MobileAdsLogger(new AdLogSink());
        logger.ท(tag);
        this.logger = logger;
    }

    /**
     * Static initializer to set the log tag.
     */
    static {
        TAG = "\u0e1a\u0e20\u0e12";
    }
}
