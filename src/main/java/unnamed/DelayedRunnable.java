/*
 * Adapts a Runnable to the DelayedTask type by passing delayMillis and mode to the superclass; run
 * does nothing when the runnable is null.
 */
package unnamed;

public final class DelayedRunnable extends DelayedTask {
    public final Runnable runnable;

    public DelayedRunnable(Runnable runnable, long delay, int flags, long delayMillis, int mode) {
        super(delayMillis, mode);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Runnable runnable = this.runnable;
        if (runnable != null) {
            runnable.run();
        }
    }
}
