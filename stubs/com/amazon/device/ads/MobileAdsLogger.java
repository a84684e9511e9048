// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): its
// logger, under the obfuscated names this app calls. Lines go to the Android log.
package com.amazon.device.ads;

import android.util.Log;

import unnamed.AdRequestSource;

public final class MobileAdsLogger {
    public enum Level { DEBUG, ERROR }

    private static final String TAG = "AmazonMobileAds";

    /** The logger's settings ("loggingEnabled"). */
    public final AdRequestSource ด = new AdRequestSource();

    /** Logs that the feature [name] was switched on or off. */
    public void ป(String name, boolean enabled) {
        Log.d(TAG, name + " has been " + (enabled ? "enabled." : "disabled."));
    }

    /** Logs format with args at level. */
    public void ฑ(Level level, String format, Object[] args) {
        ถ(false, level, format, args);
    }

    /** Logs format (with args, when given) at level. */
    public void ถ(boolean always, Level level, String format, Object[] args) {
        String message = args == null ? format : String.format(format, args);
        Log.println(level == Level.ERROR ? Log.ERROR : Log.DEBUG, TAG, message);
    }
}
