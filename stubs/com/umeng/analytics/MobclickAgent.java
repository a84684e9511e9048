// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), an outside service that is
// not served: settings and events are accepted and go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }

    /**
     * Empty, unlike Umeng's own onEvent, which records the event for upload.
     */
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
