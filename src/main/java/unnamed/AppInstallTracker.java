/*
 * Classifies the current launch as a first install, a first launch of a new version code, or a
 * repeat launch. It records install times in the PrefCommon preferences and logs one matching
 * event. It also keeps a running total of elapsed realtime in sp_srt. The static initializer runs
 * initialize when the class loads, and the initialized flag makes any later call return early.
 * updateSessionTime runs at the end of initialize and again inside isSessionLongerThan, so each
 * check first adds the time elapsed since the stored sp_lrbt reading.
 */
package unnamed;

import android.os.SystemClock;

public final class AppInstallTracker {
    public static final AppInstallTracker INSTANCE = null;

    public static boolean initialized;
    /**
     * This field is set only when an install time already exists, so it stays 0 on a first
     * install.
     */
    public static long lastUpdateTime;
    public static long firstInstallTime;

    static {
        initialize();
    }

    public static final void initialize() {
        if (initialized) return;

        PrefsManager.SPProxy prefs = PrefsManager.INSTANCE.openProxyFromApp("PrefCommon", 0);
        int versionCode = AppEnvironment.getVersionCode();
        String installKey = "APP_FIRST_INSTALL_" + versionCode;
        
        // 0 is the default for an absent key, so a zero reading is treated as a first install.
        firstInstallTime = prefs.getLong("APP_FIRST_INSTALL", 0);
        long currentTime = System.currentTimeMillis();

        if (firstInstallTime == 0) {
            // 首次安装
            firstInstallTime = currentTime;
            long realtime = SystemClock.elapsedRealtime();
            // sp_lrbt is seeded with the current elapsedRealtime, so the updateSessionTime call
            // below adds a delta of close to zero.
            prefs.putLong("APP_FIRST_INSTALL", currentTime).
                  putLong(installKey, currentTime).
                  putLong("sp_lrbt", realtime);
            EventLogger.log("asusernew", "version", "" + versionCode);
        } else {
            // The global install key exists here, so a missing key for this version means this
            // version code has not run before.
            lastUpdateTime = prefs.getLong(installKey, 0);
            if (lastUpdateTime == 0) {
                // 应用更新
                lastUpdateTime = currentTime;
                prefs.putLong(installKey, currentTime);
                EventLogger.log("asuserupdate", "version", "" + versionCode);
            } else {
                // 老用户
                EventLogger.log("asuserold", "version", "" + versionCode);
            }
        }
        updateSessionTime();

        initialized = true;
    }

    /**
     * Returns -1 when no install time is stored for the given version code.
     */
    public static final long getFirstInstallTime(int i) {
        String format = "APP_FIRST_INSTALL_" + i;
        return PrefsManager.INSTANCE.openProxyFromApp("PrefCommon", 0).getLong(format, -1L);
    }

    /**
     * j is compared against the accumulated sp_srt total, which is measured in elapsedRealtime
     * milliseconds. The total is refreshed first, so the answer includes time up to this call.
     */
    public static final boolean isSessionLongerThan(long j) {
        updateSessionTime();
        return PrefsManager.INSTANCE.openProxyFromApp("PrefCommon", 0).getLong("sp_srt", 0) > j;
    }

    public static final void updateSessionTime() {
        long currentTime = System.currentTimeMillis();
        PrefsManager.SPProxy sp = PrefsManager.INSTANCE.openProxyFromApp("PrefCommon", 0);
        long realTime = SystemClock.elapsedRealtime();
        long lastRealTime = sp.getLong("sp_lsrt_dkekkf", -1L);
        long lastCurrentTime = sp.getLong("sp_lcsrt_dfasdf", -1L);
        // 当前 realtime 小于记录的 realtime 时，视为设备可能重启过，重新记录基准值
        if (lastRealTime == -1 || realTime < lastRealTime) {
            sp.putLong("sp_lsrt_dkekkf", realTime);
            sp.putLong("sp_lcsrt_dfasdf", currentTime);
        }

        // Session Run Time.
        long sp_srt = sp.getLong("sp_srt", 0);
        long sp_lrbt = sp.getLong("sp_lrbt", 0);

        // Example: a stored sp_lrbt of 5000 and a realtime of 8000 add 3000 ms. After a reboot
        // realtime restarts lower, so the delta is negative and is clamped to 0, and the total
        // never decreases.
        long delta = realTime - sp_lrbt;
        if (delta < 0) {
            delta = 0L;
        }

        sp_srt += delta;
        sp.putLong("sp_srt", sp_srt);
        // Storing the current reading means the next call adds only the time since this one.
        sp.putLong("sp_lrbt", realTime);
    }
}
