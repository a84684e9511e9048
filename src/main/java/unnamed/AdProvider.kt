/*
 * Gives each ad unit its ordered list of network ad units and says whether a unit's order holds a
 * network type. Each lookup has two names, and both default bodies pass the same form list (ITER
 * or HAS) to SynonymRouter, so an implementor overrides either name and callers of both names
 * reach it. getConfig builds on iterateAds, and AdProviderRegistry holds the one provider the app
 * asks.
 */
package unnamed

import unnamed.SynonymRouter.Form

/**
 * The source of the ad-network order of each ad unit: for a unit id, the networks' ad units to
 * try, best first. PriorityAdLoader and AdUnitRepository each name the two lookups their own way;
 * both names are here and reach the one the class implements (see SynonymRouter).
 */
interface AdProvider {
    @Suppress("UNCHECKED_CAST")
    fun iterateAds(unitId: String): Iterator<AdUnitItem>? = SynonymRouter.route(this, ITER, unitId) as Iterator<AdUnitItem>?

    @Suppress("UNCHECKED_CAST")
    fun getUnitIterator(unitId: String): Iterator<AdUnitItem>? = SynonymRouter.route(this, ITER, unitId) as Iterator<AdUnitItem>?

    fun hasAd(unitId: String, type: Int): Boolean = SynonymRouter.route(this, HAS, unitId, type) == true

    fun hasUnitWithType(unitId: String, type: Int): Boolean = SynonymRouter.route(this, HAS, unitId, type) == true

    /** The unit's network ad units in order, or null when the unit has none. */
    fun getConfig(unitId: String): List<AdUnitItem>? {
        // Only a missing iterator gives null; a unit whose iterator yields nothing gives an empty
        // list.
        val it = iterateAds(unitId) ?: return null
        val list = ArrayList<AdUnitItem>()
        it.forEach { item -> list.add(item) }
        return list
    }

    companion object {
        private val S = String::class.java
        private val ITER = arrayOf(Form("iterateAds", S), Form("getUnitIterator", S))
        private val HAS = arrayOf(
            Form("hasAd", S, Int::class.javaPrimitiveType!!),
            Form("hasUnitWithType", S, Int::class.javaPrimitiveType!!)
        )
    }
}

/** Whether a unit may request ads of a network type (the unit's order lists that type). */
fun interface UnitValidator {
    fun isValidUnitForProvider(unitId: String, type: Int): Boolean
}

/** The provider of the units' network order, set when the ads start (see AdsStart). */
object AdProviderRegistry {
    @JvmField
    var provider: AdProvider? = null

    /** Checks a type against the provider; with no provider no type is valid. */
    @JvmField
    var unitValidator: UnitValidator? = UnitValidator { unitId, type -> provider?.hasAd(unitId, type) == true }
}
