/*
 * Runnable that, when run, submits its scan task to that task's own worker.
 */
package unnamed;

public class DeferredRunnable implements Runnable {
    public final ScanTask target;

    public DeferredRunnable(ScanTask target) {
        this.target = target;
    }

    @Override
    public void run() {
        this.target.worker.execute(this.target);
    }
}
