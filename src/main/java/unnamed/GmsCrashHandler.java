/*
 * Crash-handler listener that can forward to a chained listener and decides which throwables count
 * as ignorable. register wires it in twice. First, it becomes the process default
 * uncaught-exception handler wrapped in a ListenerExceptionHandler, with the previous default kept
 * in CrashHandler.defaultHandler. Second, it becomes the CrashHandler singleton's listener, and a
 * LooperCatchRunnable is posted to that handler's looper.
 */
package unnamed;

import android.os.Handler;

public final class GmsCrashHandler implements CrashHandler.Listener {
    /**
     * Optional next listener; when null, delegate does nothing and isIgnorable relies only on its
     * own checks.
     */
    public CrashHandler.Listener nextHandler;

    @Override
    public void delegate(Thread thread, Throwable throwable) {
        CrashHandler.Listener listener = this.nextHandler;
        if (listener != null) {
            listener.delegate(thread, throwable);
        }
    }

    // Installs the process-wide uncaught-exception handler once and attaches this listener to the crash handler.
    public final void register() {
        Thread.UncaughtExceptionHandler handler = CrashHandler.defaultHandler;
        synchronized (CrashHandler.class) {
            // Checking inside the class lock makes the swap happen at most once per process, even
            // with concurrent callers.
            if (CrashHandler.defaultHandler == null) {
                CrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new ListenerExceptionHandler(this));
            }
        }
        CrashHandler crashHandler = CrashHandler.INSTANCE;
        synchronized (crashHandler) {
            // The installed flag leaves the first registered listener in place; later register
            // calls, even from other instances, change nothing.
            if (!crashHandler.installed) {
                crashHandler.installed = true;
                crashHandler.listener = this;
                new Handler(crashHandler.looper).post(new LooperCatchRunnable(crashHandler, this));
            }
        }
    }

    // Known internal Play Services state failures are treated as ignorable.
    @Override
    public boolean isIgnorable(Thread thread, Throwable throwable) {
        c3.ส(thread, "thread");
        c3.ส(throwable, "throwable");
        CrashHandler.Listener listener = this.nextHandler;
        // A chained listener's verdict is checked first and short-circuits the rest.
        if (listener != null && listener.isIgnorable(thread, throwable)) {
            return true;
        }
        // Only IllegalStateException is inspected further; every other type falls through to
        // false.
        if (throwable instanceof IllegalStateException) {
            String throwableStackTrace = CrashHandler.getThrowableStackTrace(throwable, 0);
            c3.ด(throwableStackTrace, "CrashHandler.getThrowableStackTrace(throwable, 0)");
            String message = throwable.getMessage();
            String trimmedMessage;
            if (message != null) {
                trimmedMessage = message.trim();
            } else {
                // A null message becomes empty, so the text passed to d5.ฮ is never null.
                trimmedMessage = "";
            }
            if (d5.ฮ(trimmedMessage, "Results have already been set", false, 2) && d5.ฮ(throwableStackTrace, "com.google.android.gms", false, 2)) {
                return true;
            }
            if (d5.ฮ(throwableStackTrace, "com.google.android.gms.common.internal.zzbs.zza", false, 2) || d5.ฮ(throwableStackTrace, "com.google.android.gms.common.internal.zzbo.zza", false, 2) || d5.ฮ(throwableStackTrace, "com.google.android.gms.common.internal.hi.J", false, 2) || d5.ฮ(throwableStackTrace, "com.google.android.gms.common.internal.li.J", false, 2)) {
                return true;
            }
        }
        return false;
    }
}
