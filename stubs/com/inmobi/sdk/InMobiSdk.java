// Stand-in for the InMobi SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    private InMobiSdk() {
    }

    public enum LogLevel { NONE, ERROR, DEBUG }

    public static String accountId;
    public static LogLevel logLevel = LogLevel.NONE;

    /**
     * Only the account id is stored; the context and the consent object are ignored.
     */
    public static void init(Context context, String accountId, JSONObject consent) {
        InMobiSdk.accountId = accountId;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
