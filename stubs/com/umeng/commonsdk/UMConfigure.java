// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk), the outside service's set-up, which is
// not served: init keeps the app key and channel it is given and counts as done once it had a key.
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;

public final class UMConfigure {
    public static String sAppkey;
    public static String sChannel;
    private static boolean initialized;

    private UMConfigure() {
    }

    /**
     * Ignored here; Umeng's own call turns its SDK's log output on or off.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sAppkey = appkey;
        sChannel = channel;
        initialized = !TextUtils.isEmpty(appkey);
    }

    public static boolean getInitStatus() {
        return initialized;
    }

    public static void setProcessEvent(boolean processEvent) {
    }
}
