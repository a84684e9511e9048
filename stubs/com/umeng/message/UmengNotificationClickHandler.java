// Stand-in for Umeng push's notification click handler (com.umeng.message), which is not served:
// the default action of each kind of click.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void openActivity(Context context, UMessage msg) {
        start(context, new Intent().setClassName(context, msg.activity.trim()));
    }

    public void openUrl(Context context, UMessage msg) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url.trim())));
    }

    public void launchApp(Context context, UMessage msg) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            start(context, launch);
        }
    }

    /** Updates come from the store, not from the push service: nothing to do. */
    public void autoUpdate(Context context, UMessage msg) {
    }

    /** The notification is gone: nothing to do. */
    public void dismissNotification(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static void start(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
