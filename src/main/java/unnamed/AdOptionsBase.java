/*
 * A mutable enabled flag, readable under two names, with copyFrom to move it between the options
 * of different networks.
 */
package unnamed;

/**
 * Options every network's ad takes; each network's own options add to them. The one common
 * setting is the enabled flag (a network's file may call it enabled, flagged or test mode).
 */
public class AdOptionsBase {
    public boolean enabled;

    public AdOptionsBase(boolean enabled) {
        this.enabled = enabled;
    }

    /** Bit 0 of mask makes enabled fall back to false. */
    public AdOptionsBase(boolean enabled, int mask) {
        // For example, (true, 1) and (true, 3) give false, while (true, 2) keeps true; only bit 0
        // of the mask is read.
        this((mask & 1) != 0 ? false : enabled);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean getFlagged() {
        return this.enabled;
    }

    /** Takes the common settings of other, when it is given as another network's options. */
    public void copyFrom(AdOptionsBase other) {
        // A null other leaves this unchanged; only enabled is copied, so subclass fields such as
        // an app id are not.
        if (other != null) {
            this.enabled = other.enabled;
        }
    }
}
