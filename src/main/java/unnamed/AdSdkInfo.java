/*
 * Returns userAgent, filling it with a fixed SDK agent string on the first call unless it was
 * already assigned.
 */
package unnamed;

public class AdSdkInfo {
    public static String extraAgent;
    public static String userAgent;

    public static String getUserAgent() {
        if (userAgent == null) {
            userAgent = "amznAdSDK-android-5.9.0";
        }
        return userAgent;
    }
}
