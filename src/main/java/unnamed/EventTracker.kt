/*
 * Supplies the shared MemoryAccessor and a table of default config values, and sends tracked
 * events to EventLogger with attribution source and country pairs appended.
 */
package unnamed

object EventTracker : MemoryAccessor.ConfigListener {
    val CLASS_NAME: String = EventTracker::class.java.name

    /**
     * The provider's debug flag is assigned before its instance is read.
     */
    val config: MemoryAccessor = with(MemoryAccessorProvider) {
        debug = AppGlobals.isDebuggable()
        instance
    }

    val defaults: Map<String, Any> = linkedMapOf(
            "splash_back" to true,
            "splash_video" to "{\"switch\":0,\"ab\":100}",
            "billing_splash_show" to "",
            "billing_free_trial" to "",
            "billing_paid" to ""
    )


    override fun log(message: String) = Unit

    override fun trackEvent(event: String, vararg args: String) {
        // Args are treated as name/value pairs, so trackEvent("e", "k", "v") logs k, v,
        // buyusersource, source, country, value, with "unknown" in place of any null lookup.
        val paramList = args.toMutableList()
        paramList.add("buyusersource")
        paramList.add(AttributionRegistry.resolver.source ?: "unknown")
        paramList.add("country")
        paramList.add(ValueResolver.resolveValue() ?: "unknown")
        EventLogger.logEvent(event, *paramList.toTypedArray())
    }
}
