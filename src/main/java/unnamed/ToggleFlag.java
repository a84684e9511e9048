/*
 * Keeps no state: the constructor ignores its enabled flag.
 */
package unnamed;

public final class ToggleFlag {

    public ToggleFlag(boolean enabled) {
    }
}
