/*
 * Shared singleton of AdSettings2 built with 63, true and LogPriority.DEFAULT.
 */
package unnamed;

public class DefaultConfig extends AdSettings2 {
    public static final DefaultConfig INSTANCE = new DefaultConfig();

    public DefaultConfig() {
        super(63, true, LogPriority.DEFAULT);
    }
}
