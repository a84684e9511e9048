/*
 * Defers a call to the owner's notifier.onStateChanged with two booleans fixed at construction and
 * passed in the same order.
 */
package unnamed;

public final class NotifyRunnable implements Runnable {
    public final boolean firstFlag;
    public final AppConstants owner;
    public final boolean secondFlag;

    public NotifyRunnable(AppConstants owner, boolean firstFlag, boolean secondFlag) {
        this.owner = owner;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final void run() {
        AppConstants constants = this.owner;
        // The notifier is read when run executes, not when the runnable is created.
        constants.notifier.onStateChanged(this.firstFlag, this.secondFlag);
    }
}
