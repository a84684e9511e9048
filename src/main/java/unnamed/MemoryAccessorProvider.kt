/*
 * Builds the single config object lazily, on the first read of instance, and copies debug into its
 * verbose flag at that moment.
 */
package unnamed

/**
 * Gives the app its remote config. The remote service (Firebase Remote Config) is not part of
 * this build, so the config is the one the code falls back to when that service cannot be set up:
 * a SafeMemoryAccessor, answering the defaults the app sets.
 */
object MemoryAccessorProvider {
    /** Verbose config logging; set before [instance] is first read. */
    @JvmField
    var debug: Boolean = false

    val instance: MemoryAccessor by lazy {
        // The lazy value is kept, so a change to debug after the first read is never seen.
        SafeMemoryAccessor(IllegalStateException("remote config service not available")).also { it.verbose = debug }
    }
}
