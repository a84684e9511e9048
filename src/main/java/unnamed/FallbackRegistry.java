package unnamed;

/** The FallbackConfig that AdUnitRepository reads from the "tci" list of its payload. */
public final class FallbackRegistry extends FallbackConfig {
}
