/*
 * Installed as an uncaught-exception handler, it lets the listener swallow a crash and sends every
 * other one through CrashHandler.passOn.
 */
package unnamed;

/**
 * The default uncaught-exception handler GmsCrashHandler installs: a crash its listener calls
 * ignorable ends only the thread it happened on; any other goes to the listener and then to the
 * handler that was the default before.
 */
public final class ListenerExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final CrashHandler.Listener listener;

    public ListenerExceptionHandler(CrashHandler.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Returning swallows the throwable. The thread still ends, because its run method has
        // already unwound.
        if (listener.isIgnorable(thread, throwable)) {
            return;
        }
        CrashHandler.passOn(listener, thread, throwable);
    }
}
