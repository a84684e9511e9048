/*
 * Runnable base that runs execute() under a temporary thread name and calls finished() whether
 * execute returns, is interrupted or throws.
 */
package unnamed;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public abstract void execute() throws InterruptedException;

    public abstract void finished();

    public NamedRunnable(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        try {
            execute();
        } catch (InterruptedException e) {
        } finally {
            Thread.currentThread().setName(oldName);
            // This runs after the old name is restored, so finished() sees the original thread
            // name.
            finished();
        }
    }
}
