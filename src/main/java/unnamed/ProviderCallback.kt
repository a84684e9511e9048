/*
 * A push proxy whose only addition is its name, which is taken from its own class.
 */
package unnamed

/**
 * Flurry's push proxy: the Flurry stand-in carries no messaging, so it registers under its name
 * and takes no messages.
 */
class ProviderCallback(options: PushManager.Proxy.ProxyOptions) : PushManager.Proxy(options) {
    override val name: String
        get() = ProviderCallback::class.java.name
}
