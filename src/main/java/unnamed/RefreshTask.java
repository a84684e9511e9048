/*
 * Stores the time it was given in FacebookAdsManager, then asks the manager to initialize, with no
 * delay of its own.
 */
package unnamed;

/**
 * FacebookAdsManager's periodic check (mode 3, off the main thread): records when it ran and
 * starts Audience Network again where it is not yet started.
 */
public final class RefreshTask extends DelayedTask {
    public final long checkTime;

    public RefreshTask(long checkTime, int mode) {
        super(0L, mode);
        this.checkTime = checkTime;
    }

    @Override
    public void run() {
        // Stored first, so initialize already sees the new time.
        FacebookAdsManager.lastCheckTime = this.checkTime;
        FacebookAdsManager.INSTANCE.initialize();
    }
}
