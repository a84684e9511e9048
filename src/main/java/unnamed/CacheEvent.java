/*
 * An immutable pair of a code and a reason text, with a toString that prints both.
 */
package unnamed;

/**
 * The outcome of a BaseAdLoader fetch that did not bring new data: the reason, and whether the
 * loader now answers from its fallback (state 3).
 */
public final class CacheEvent {
    public final String reason;
    public final int code;

    public CacheEvent(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "CacheEvent(" + code + ", " + reason + ")";
    }
}
