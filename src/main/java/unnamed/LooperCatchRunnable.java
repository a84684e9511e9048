/*
 * Re-enters the main looper's message loop inside a try, so an ignorable exception from one
 * message does not end the loop. Each caught throwable is judged by the listener. For an ignorable
 * one, the while loop simply calls Looper.loop again to handle the remaining messages.
 */
package unnamed;

import android.os.Looper;

/**
 * Posted once to the main looper by GmsCrashHandler. It runs the looper's loop itself, inside a
 * catch: an exception the listener calls ignorable is dropped and the loop goes on, so the app
 * survives it; any other is rethrown and reaches the uncaught-exception handler as before.
 */
public final class LooperCatchRunnable implements Runnable {
    public final CrashHandler crashHandler;
    public final CrashHandler.Listener listener;

    public LooperCatchRunnable(CrashHandler crashHandler, CrashHandler.Listener listener) {
        this.crashHandler = crashHandler;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Read once, so every throwable is judged against the looper's thread.
        Thread thread = crashHandler.looper.getThread();
        while (true) {
            try {
                // Handles the current thread's messages and returns only when its looper quits.
                Looper.loop();
                // The looper was quit: nothing left to run.
                return;
            } catch (Throwable throwable) {
                if (!listener.isIgnorable(thread, throwable)) {
                    // Rethrowing leaves run, so this catching loop ends with it.
                    throw throwable;
                }
            }
        }
    }
}
