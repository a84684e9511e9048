/*
 * Wraps one campaign name, and toString gives the bare name.
 */
package unnamed

/** The campaign (site) an attribution source reported for this install. */
class CampaignInfo(@JvmField val name: String) {
    override fun toString(): String = name
}
