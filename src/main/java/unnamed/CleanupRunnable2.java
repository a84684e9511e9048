/*
 * Runs an optional task, then destroys and clears the ad loader held in BackScanPlacement.
 */
package unnamed;

public final class CleanupRunnable2 implements Runnable {
    public final Runnable task;

    @Override
    public final void run() {
        Runnable runnable = this.task;
        if (runnable != null) {
            runnable.run();
        }
        TrackedAdLoader instance = BackScanPlacement.INSTANCE;
        if (instance != null) {
            instance.destroy();
        }
        // Cleared after destroy, so a repeated run finds null and skips destroy.
        BackScanPlacement.INSTANCE = null;
    }

    public CleanupRunnable2(Runnable task) {
        this.task = task;
    }
}
