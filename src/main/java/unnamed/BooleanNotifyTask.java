/*
 * Runnable that passes a boolean fixed at construction to a FlagTarget's onFlag, so the callback
 * can be posted to another thread or executor and run there.
 */
package unnamed;

public final class BooleanNotifyTask implements Runnable {
    public final FlagTarget target;
    public final boolean flag;

    @Override
    public void run() {
        Object lock = FlagTarget.LOCK;
        target.onFlag(flag);
    }

    public BooleanNotifyTask(FlagTarget target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }
}
