/*
 * Holds the shared crash state: the singleton INSTANCE with its installed flag, listener and main
 * looper, plus the static previous default handler. getThrowableStackTrace renders a throwable as
 * text, optionally cut to a number of lines. passOn is the forwarding step for crashes that are
 * not ignored. It tells the listener, then hands the crash to the previous handler or to the
 * thread's group.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

/**
 * Process-wide guard against crashes a listener calls ignorable. GmsCrashHandler installs it: a
 * ListenerExceptionHandler becomes the default uncaught-exception handler (the one it replaced is
 * kept in defaultHandler), and a LooperCatchRunnable keeps the main looper running past ignorable
 * exceptions.
 */
public final class CrashHandler {

    public interface Listener {
        /** A crash that is not ignorable, passed on before the previous handler sees it. */
        void delegate(Thread thread, Throwable throwable);

        boolean isIgnorable(Thread thread, Throwable throwable);
    }

    public interface CrashCallback {
        boolean onCrash(Thread crashedThread, Throwable throwable);

        boolean filterCrash(Thread crashedThread, Throwable throwable);
    }

    public static final CrashHandler INSTANCE = new CrashHandler();

    /** The default handler that was installed before ours; set once. */
    public static Thread.UncaughtExceptionHandler defaultHandler;

    public boolean installed;
    public Listener listener;
    /**
     * This is read when INSTANCE is built, so it holds the main looper whichever thread first
     * loads the class.
     */
    public final Looper looper = Looper.getMainLooper();

    /** The stack trace of throwable and its causes; maxLines > 0 keeps only that many lines. */
    public static String getThrowableStackTrace(Throwable throwable, int maxLines) {
        String trace = Log.getStackTraceString(throwable);
        // A maxLines of 0 or below returns the whole trace rather than an empty string.
        if (maxLines <= 0) {
            return trace;
        }
        // Lines are split on \n, and each kept line is given a trailing \n. For example, maxLines
        // 3 on a ten-line trace gives its first three lines, ending in \n even if the full trace
        // did not.
        String[] lines = trace.split("\n");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lines.length && i < maxLines; i++) {
            builder.append(lines[i]).append('\n');
        }
        return builder.toString();
    }

    /**
     * Passes a crash that is not ignorable on to listener, then to the previous default handler,
     * or, with none, to the thread's group as the runtime does without a default handler.
     */
    static void passOn(Listener listener, Thread thread, Throwable throwable) {
        // The listener is told first, so it sees the crash even if the next handler ends the
        // process.
        listener.delegate(thread, throwable);
        Thread.UncaughtExceptionHandler previous = defaultHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else if (thread.getThreadGroup() != null) {
            thread.getThreadGroup().uncaughtException(thread, throwable);
        }
    }
}
