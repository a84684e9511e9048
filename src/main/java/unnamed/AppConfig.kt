/*
 * Holds the app's switches as shared Switch objects that callers read through isEnabled; the
 * test-mode check reads the build's debuggable flag.
 */
package unnamed

/** App-level switches that a remote config may turn; while none has, each keeps its default. */
object AppConfig {

    /** A remote on/off switch. */
    class Switch(@Volatile var enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    class Environment {
        /** Test builds are the debuggable ones. */
        fun isTestMode(): Boolean = AppEnvironment.isDebuggable
    }

    /** The VIP switch that the splash paywall's "sss" rule compares with; off by default. */
    @JvmField
    val switchState = Switch(false)

    @JvmField
    val environment = Environment()

    /** The switch for the update prompt that a push message brings; on by default. */
    @JvmField
    val updateSwitch = Switch(true)

    /** The membership product switch; when on, the billing screen's close button fades to 30%. */
    private val productMembership = Switch(false)

    /**
     * The membership switch is private, so callers can only read it.
     */
    fun isProductMembership(): Boolean = productMembership.isEnabled()
}
