// Stand-in for Umeng's UMUtils (com.umeng.commonsdk.utils), which is not served: the channel
// declared in the manifest's UMENG_CHANNEL meta-data.
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class UMUtils {
    private UMUtils() {
    }

    /** The manifest's UMENG_CHANNEL, or null when it names none. */
    public static String getChannelByXML(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? null : channel.toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
