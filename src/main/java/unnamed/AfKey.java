/*
 * Supplies the fixed attribution key "af" through a shared singleton instance.
 */
package unnamed;

public final class AfKey implements AttributionSource {
    public static final AfKey INSTANCE = new AfKey();

    @Override
    public String getKey() {
        return "af";
    }
}
