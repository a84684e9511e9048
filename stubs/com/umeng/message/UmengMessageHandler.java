// Stand-in for Umeng push's message handler (com.umeng.message), which is not served: a message
// for the app ("custom") goes to dealWithCustomMessage, any other is shown as a notification.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static int nextId = 1;

    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(nextId++, notification);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The plain notification: title, text and ticker, with the app's icon. */
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }

    /** A message's large image would be downloaded; the stand-in has no network, so there is none. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    /** The app's "umeng_push_notification_default_small_icon" drawable, or -1 when it has none. */
    public int getSmallIconId(Context context, UMessage msg) {
        int id = context.getResources().getIdentifier("umeng_push_notification_default_small_icon", "drawable",
                context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
