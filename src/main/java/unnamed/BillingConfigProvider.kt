/*
 * Hands out one BannerBillingConfig per banner type, creating each one on its first request and
 * caching it.
 */
package unnamed

import android.util.SparseArray

/**
 * The billing banner config of each banner type: its remote strategy, its style (frequency) and
 * button count, and whether billing is offered at all (showBanner). Type 10 is the app's main
 * config, BillingHelper.styleConfig; the splash uses type 101.
 */
object BillingConfigProvider {
    private val configs = SparseArray<BannerBillingConfig>()

    /**
     * JvmOverloads gives Java callers a getConfig() with no arguments, which means type 10.
     */
    @JvmStatic
    @JvmOverloads
    fun getConfig(type: Int = 10): BannerBillingConfig {
        // Type 10 always comes from BillingHelper and is never stored in this cache.
        if (type == 10) {
            return BillingHelper.styleConfig
        }
        // SparseArray is not thread-safe, so the lookup and the insert share one lock; two first
        // calls for type 101 therefore build only one config.
        synchronized(configs) {
            return configs.get(type) ?: BannerBillingConfig(
                BillingHelper.holder, type, DefaultBillingStrategyParser::class.java
            ).also { configs.put(type, it) }
        }
    }
}
