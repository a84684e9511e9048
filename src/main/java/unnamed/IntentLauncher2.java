/*
 * Starts Android view intents in three ways. openUri opens a URI either through a chooser or aimed
 * at the first activity that resolves it as browsable. openMarket opens a store listing for a
 * package and falls back to a web address. openInBrowser opens a URI as a new document.
 * isPackageInstalled looks up package info and treats any exception as absent. openMarket takes
 * its context from AppEnvironment.appContext, not from a parameter, so that field needs to be set
 * before it is called.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.EmptySet;

public final class IntentLauncher2 {
    public static final IntentLauncher2 INSTANCE = new IntentLauncher2();

    static {
        EmptySet emptySet = EmptySet.INSTANCE;
        Pattern.compile("^[0-9]+$");
    }

    /**
     * The defaults mask can only turn the chooser off. For example, defaults 9 with chooser true
     * gives 9 & 8 = 8, so no chooser is used, while defaults 1 gives 1 & 8 = 0 and keeps it.
     */
    public static void openUri(IntentLauncher2 intentLauncher, Context context, String uri, String target, boolean chooser, int defaults) {
        // Bit 8 of the defaults mask resets the chooser flag to false
        boolean useChooser = (defaults & 8) != 0 ? false : chooser;
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(uri, "uri");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        if (useChooser) {
            // The chooser wraps the view intent and lets the user pick the handler, so no category
            // or class name is set on this path.
            intent = Intent.createChooser(intent, "Select");
            Checks.checkExpressionNotNull(intent, "Intent.createChooser(intent, \"Select\")");
        } else {
            intent.addCategory("android.intent.category.BROWSABLE");
            // 131072 is MATCH_ALL, used from API 23 on to list every resolving activity; older
            // versions use 65536, MATCH_DEFAULT_ONLY.
            List<ResolveInfo> activities = context.getPackageManager()
                    .queryIntentActivities(intent, Build.VERSION.SDK_INT >= 23 ? 131072 : 65536);
            Checks.checkExpressionNotNull(activities, "context.packageManager.q\u2026FAULT_ONLY\n            })");
            ArrayList<ResolveInfo> list = new ArrayList<>();
            for (ResolveInfo resolveInfo : activities) {
                list.add(resolveInfo);
            }
            ResolveInfo info = (ResolveInfo) CollectionUtils.getOrNull(list, 0);
            ActivityInfo activityInfo;
            // With no resolving activity, no class name is set and the intent stays implicit for
            // the system to resolve at start.
            if (info != null) {
                activityInfo = info.activityInfo;
            } else {
                activityInfo = null;
            }
            // Target the first matching browsable activity directly
            if (activityInfo != null) {
                intent.setClassName(activityInfo.packageName, activityInfo.name);
            }
        }
        // The start is not wrapped in a try here, so if no activity handles the intent, the
        // exception reaches the caller.
        context.startActivity(intent);
    }

    /**
     * Returns true only when getPackageInfo returns without throwing. A null name, or any
     * exception such as a missing package, gives false.
     */
    public static final boolean isPackageInstalled(Context context, String packageName) {
        if (packageName != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 1024);
                return true;
            } catch (Exception unused) {
            }
        }
        return false;
    }

    public final void openMarket(String packageName, String storePackageName, String orWeb) {
        Checks.checkParameterNotNull(packageName, "packageName");
        Checks.checkParameterNotNull(storePackageName, "storePackageName");
        Checks.checkParameterNotNull(orWeb, "orWeb");
        Intent intent = new Intent();
        try {
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage(storePackageName);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which a start from the application context
            // rather than an activity requires.
            intent.setFlags(268435456);
            Context context = AppEnvironment.appContext;
            Checks.checkNotNull(context);
            context.startActivity(intent);
        } catch (Exception unused) {
            // Store app unavailable: fall back to the web address
            Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.VIEW");
            intent2.setData(Uri.parse(orWeb));
            intent2.setFlags(268435456);
            // A failure of the web fallback is caught and dropped, so openMarket returns normally
            // whether or not anything opened.
            try {
                Context context2 = AppEnvironment.appContext;
                Checks.checkNotNull(context2);
                context2.startActivity(intent2);
            } catch (Exception unused2) {
            }
        }
    }

    public final void openInBrowser(Context context, String uri) {
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(uri, "uri");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        // 524288 is FLAG_ACTIVITY_NEW_DOCUMENT. Any failure to start is ignored, and the caller is
        // not told.
        intent.addFlags(524288);
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }
}
