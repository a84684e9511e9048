/*
 * Decides whether Google Play services can deliver messaging, derives a sender id from config
 * options, and lazily reads this app's version info. The mode and version fields are cached and
 * read or written only while holding this object's lock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.List;

import javax.annotation.concurrent.GuardedBy;

@KeepForSdk
public class InstanceIdManager {

	@GuardedBy("this")
	public int gmsMode = 0;
	@GuardedBy("this")
	public String versionCode;
	@GuardedBy("this")
	public String versionName;
	@GuardedBy("this")
	public int sdkVersion;

	public final Context context;

	public InstanceIdManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns senderId when set, otherwise appId unless it starts with "1:", in which case the
	 * second ":" field is used; "1:1234:android:abc" gives "1234", while "1:" splits to one part
	 * and gives null.
	 */
	public static String getSenderId(ConfigOptions options) {
		options.ensureLoaded();
		String senderId = options.config.senderId;
		if (senderId != null) {
			return senderId;
		}
		options.ensureLoaded();
		String applicationId = options.config.appId;
		if (!applicationId.startsWith("1:")) {
			return applicationId;
		}
		String[] split = applicationId.split(":");
		if (split.length < 2) {
			return null;
		}
		String projectNumber = split[1];
		if (projectNumber.isEmpty()) {
			return null;
		}
		return projectNumber;
	}

	@KeepForSdk
	public boolean isMessagingAvailable() {
		synchronized (this) {
			// Only a nonzero mode is reused, so a zero result is checked again on the next call.
			if (gmsMode != 0) {
				return gmsMode != 0;
			}

			PackageManager packageManager = context.getPackageManager();
			// -1 is PERMISSION_DENIED; once the permission is granted, every branch below sets
			// mode 1 or 2, so the result is true.
			if (packageManager.checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms") == -1) {
				gmsMode = 0;
			} else {
				// Below Android O, a GMS service that handles REGISTER selects mode 1 at once.
				if (!PlatformVersion.isAtLeastO()) {
					Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
					intent.setPackage("com.google.android.gms");
					List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);

					if (resolveInfos != null && resolveInfos.size() > 0) {
						gmsMode = 1;
						return gmsMode != 0;
					}
				}

				Intent intent2 = new Intent("com.google.iid.TOKEN_REQUEST");
				intent2.setPackage("com.google.android.gms");
				List<ResolveInfo> resolveInfos2 = packageManager.queryBroadcastReceivers(intent2, 0);

				if (resolveInfos2 != null && resolveInfos2.size() > 0) {
					gmsMode = 2;
				} else if (PlatformVersion.isAtLeastO()) {
					gmsMode = 2;
				} else {
					gmsMode = 1;
				}
			}

			return gmsMode != 0;
		}
	}

	public synchronized String getVersionCode() {
		// A missing package leaves versionCode null, so every call tries loading again.
		if (versionCode == null) {
			loadVersionInfo();
		}
		return versionCode;
	}

	public final PackageInfo getPackageInfo2(String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			String.valueOf(e).length();
			return null;
		}
	}

	public final synchronized void loadVersionInfo() {
		PackageInfo packageInfo = getPackageInfo2(context.getPackageName());
		if (packageInfo != null) {
			// The integer version code is kept as a decimal string, and versionName may be null.
			versionCode = Integer.toString(packageInfo.versionCode);
			versionName = packageInfo.versionName;
		}
	}

}
