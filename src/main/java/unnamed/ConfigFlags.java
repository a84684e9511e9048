/*
 * Holds one enabled flag, fixed when the object is built.
 */
package unnamed;

public final class ConfigFlags {

    public final boolean enabled;

    public ConfigFlags(boolean enabled, int adStartDelay, int adReloadInterval, int adLoadFailReloadInterval) {
        this.enabled = enabled;
    }

}
