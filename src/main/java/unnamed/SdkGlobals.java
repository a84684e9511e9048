/*
 * Holds static SDK state: a log tag taken from LogCore's class name and an initialization flag.
 */
package unnamed;

public final class SdkGlobals {
    public static final SdkGlobals INSTANCE = null;
    public static final String TAG = LogCore.class.getName();
    public static boolean initialized;
}
