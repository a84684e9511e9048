// Stand-in for Umeng push's PushAgent (com.umeng.message), which is not served: one agent per
// process, holding the device token the push service gives on registration (none here, so null).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String registrationId;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** The device token from the push service's registration; null while not registered. */
    public String getRegistrationId() {
        return registrationId;
    }
}
