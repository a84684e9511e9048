/*
 * Crash callback whose filter step asks the file logger to flush when one is configured, then
 * blocks the crashing thread for 500 ms. Both hooks return false.
 */
package unnamed;

import android.os.SystemClock;
import kotlin.jvm.internal.Intrinsics;

public final class LogFlushCrashCallback implements CrashHandler.CrashCallback {

    @Override // unnamed.CrashHandler.CrashCallback
    public boolean filterCrash(Thread thread, Throwable ex) {
        Intrinsics.checkNotNullParameter(thread, "t");
        Intrinsics.checkNotNullParameter(ex, "ex");
        ex.getMessage();
        LogManager.Config instance = (LogManager.Config) LogManager.getInstance();
        // The flush is skipped when either the logger or its file logger is missing, but the 500
        // ms wait still happens.
        if (!(instance.logger == null || instance.logger.fileLogger == null)) {
            instance.logger.fileLogger.scheduleFlush();
        }
        // Give the log writer time to flush before the process dies
        SystemClock.sleep(500L);
        return false;
    }

    @Override // unnamed.CrashHandler.CrashCallback
    public boolean onCrash(Thread thread, Throwable ex) {
        Intrinsics.checkNotNullParameter(thread, "t");
        Intrinsics.checkNotNullParameter(ex, "ex");
        return false;
    }
}
