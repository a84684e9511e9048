// Stand-in for Umeng push's PushAgent (com.umeng.message), which is not served: one agent per
// process, holding the app's push settings and handlers. There is no push server, so registering
// fails and there is no device token (null). Messages come only from a test's own call to
// receive, which hands them to the message handler as the push service would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String registrationId;
    private boolean pushCheck;
    private boolean notificationOnForeground = true;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;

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

    /**
     * Kept but never read here; in Umeng's push SDK it turns on a check of the app's push set-up.
     */
    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    /** Whether notifications are shown while the app is in front (kept; the stand-in shows them either way). */
    public void setNotificaitonOnForeground(boolean show) {
        this.notificationOnForeground = show;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Registration needs the push server, which is not here: the callback hears of the failure. */
    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "no push server");
        }
    }

    /** An activity has started (Umeng counts app starts from it); nothing is sent. */
    public void onAppStart() {
    }

    /** A test's own call: the push service delivers this message to the app's handler. */
    public void receive(UMessage message) {
        UmengMessageHandler handler = messageHandler;
        if (handler != null) {
            handler.handleMessage(context, message);
        }
    }
}
