package unnamed;

public class LogUtils {

    /**
     * Prints the stack trace of a throwable when in debug mode.
     *
     * @param throwable A {@link Throwable} which causes the error
     */
    public static void logIfDebug(Throwable throwable) {
        // print stacktrace if debuggable
        if (AppEnvironment.INSTANCE.isDebuggable()) {
            // This runs only in debuggable builds. There, a null throwable throws instead of
            // printing.
            throwable.printStackTrace();
        }
    }

}
