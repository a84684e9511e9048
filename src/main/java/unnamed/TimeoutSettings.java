/*
 * Holds a timeout fixed at 60 and a retry delay copied from the given Defaults when the object is
 * built.
 */
package unnamed;

public class TimeoutSettings {
    public final long timeoutSeconds;
    public final long retryDelay;

    public TimeoutSettings(Defaults defaults, TimeoutSettingsMarker marker) {
        this.timeoutSeconds = 60;
        // The defaults object must be non-null; a later change to its baseDelay does not affect
        // this instance.
        this.retryDelay = defaults.baseDelay;
    }

    public static class Defaults {
        public long baseDelay = TimeoutConstants.DEFAULT_BASE_DELAY;
    }
}
