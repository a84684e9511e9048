/*
 * Builds a MobileAdsLogger around a new AdLogSink and passes the tag to its ท method.
 */
package unnamed;

import com.amazon.device.ads.MobileAdsLogger;

public class AdsLoggerFactory {
  public MobileAdsLogger createLogger(String tag) {
    MobileAdsLogger logSink = new MobileAdsLogger(new AdLogSink());
    logSink.ท(tag);
    return logSink;
  }
}
