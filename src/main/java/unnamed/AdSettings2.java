/*
 * Abstract holder for a log mode, a priority and an enable flag, all set by its one constructor;
 * priority and isEnable are volatile.
 */
package unnamed;

public abstract class AdSettings2 {
    public LogPriority mode = LogPriority.DEFAULT;
    public volatile int priority = 63;
    public volatile boolean isEnable = true;

    public AdSettings2(final int priority, final boolean b, final LogPriority mode) {
        this.priority = priority;
        this.isEnable = b;
        this.mode = mode;
    }
}
