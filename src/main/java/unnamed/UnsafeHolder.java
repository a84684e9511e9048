/*
 * Chooses the MemoryAccessor once, at class load. It uses RemoteConfigProvider, or
 * SafeMemoryAccessor with the exception if that constructor throws.
 */
package unnamed;

public final class UnsafeHolder {

    public static final MemoryAccessor IMPL;
    public static boolean useUnsafe;

    public static final UnsafeHolder NULL_HOLDER = null;

    static {
        MemoryAccessor impl = null;
        try {
            impl = new RemoteConfigProvider();
        } catch (Exception e) {
            impl = new SafeMemoryAccessor(e);
        }
        IMPL = impl;
    }
}
