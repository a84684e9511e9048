/*
 * Holds the ad manager, request map, ad cache, clock and a logger; the logger is created once from
 * the factory, tagged with LOOKUP_KEY, and the class only stores these references.
 */
package unnamed;

import com.amazon.device.ads.MobileAdsLogger;

public class AmazonAdLoader {
    public static final String LOOKUP_KEY = "\u0e30\u0e2d\u0e21";
    public final AdManager adManager;
    public final EntryMap adRequestFactory;
    public final AdCache adCache;
    public final MobileAdsLogger logger;
    public final Clock clock;

    public AmazonAdLoader(AdManager adManager, EntryMap entryMap, AdCache adCache, AdsLoggerFactory loggerFactory, Clock clock) {
        this.adManager = adManager;
        this.adRequestFactory = entryMap;
        this.adCache = adCache;
        this.logger = loggerFactory.createLogger(LOOKUP_KEY);
        this.clock = clock;
    }
}
