/*
 * Keeps one install attribution in memory and in PrefCommon. register records a report; load
 * restores a stored one the first time a method needs it once a context exists. The readers derive
 * buy-user status, user type and source key from sourceId. Every alias shares the same backing
 * values, and the synchronized methods share the object's lock.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Where this install came from, as the attribution sources (Kochava's AttributionHandler) report
 * it: the source label ("Organic", "googleadwords_int", "Facebook Ads", "Network(id)"), its id
 * (0 organic, 1 Facebook, 2 Google, 99 other) and the campaign each third party named. A source
 * other than organic makes a "buy user", one who came from a paid campaign. The values are kept in
 * PrefCommon, so they hold from the next start on too. The many field names are the ones the
 * callers read; they all hold the same values.
 */
object AttributionRegistry {
    private const val PREFS = "PrefCommon"
    private const val KEY_SOURCE = "attr_buyuser_source"
    private const val KEY_SOURCE_ID = "attr_buyuser_source_id"
    private const val KEY_THIRD_PARTY = "attr_buyuser_third_party"

    // Java names of this registry.
    @JvmField val DEFAULT: AttributionRegistry = this
    @JvmField val BUY_USER: AttributionRegistry = this
    @JvmField val companion: AttributionRegistry = this
    @JvmField val instance: AttributionRegistry = this
    @JvmField val current: AttributionRegistry = this

    // Kotlin names of this registry.
    val resolver: AttributionRegistry get() = this
    val attribution: AttributionRegistry get() = this
    val attributionData: AttributionRegistry get() = this

    /** The source label, null until a source has reported. */
    @JvmField var buyuserSource: String? = null
    @JvmField var buyUser: String? = null
    @JvmField var buyer: String? = null
    val buyUserSource: String? get() = buyuserSource
    val source: String? get() = buyuserSource

    /** 0 organic, 1 Facebook, 2 Google, 99 another network; -1 until a source has reported. */
    @JvmField var sourceId: Int = -1

    /** The key of the source that reported ("ko"), null until one has. */
    @JvmField var thirdPartyKey: String? = null

    /** The campaign each third party named, by its key; the first one named is kept. */
    @JvmField val thirdParty: MutableMap<String, CampaignInfo> = ConcurrentHashMap()
    @JvmField val campaigns: MutableMap<String, CampaignInfo> = thirdParty

    /** Answers [getSourceKey] for the strategy and ad-priority requests. */
    @JvmField val sourceProvider: AttributionRegistry = this

    private var loaded = false

    /**
     * Records what [key]'s source reported. A paid source replaces an organic one; an organic
     * report does not undo a paid one unless [force] is set.
     */
    @Synchronized
    fun register(source: String, id: Int, key: String, force: Boolean) {
        // Loading first means a paid source stored by an earlier run is known before the check
        // below.
        load()
        // For example, a stored Google source (id 2) ignores a later organic report (id 0) unless
        // force is set; while sourceId is -1 or 0 every report is taken.
        if (!force && sourceId > 0 && id == 0) return
        set(source, id, key)
        // Without a context the values stay in memory only and are not written.
        AppEnvironment.appContext ?: return
        PrefsManager.openProxyFromApp(PREFS, 0).edit()
            .putString(KEY_SOURCE, source)
            .putInt(KEY_SOURCE_ID, id)
            .putString(KEY_THIRD_PARTY, key)
            .apply()
    }

    /** True when a paid campaign brought this install. */
    @Synchronized
    fun isBuyUser(): Boolean {
        load()
        // Every paid id counts, 99 included; -1 and 0 do not.
        return sourceId > 0
    }

    fun isBuyuser(): Boolean = isBuyUser()

    fun isPaidUser(): Boolean = isBuyUser()

    /** The user type the strategy rules match ("utype"): 0 a buy user, 1 not. */
    fun getUserType(): Int = if (isBuyUser()) 0 else 1

    /** The source as the strategy server knows it: the source id, "-1" before any report. */
    @Synchronized
    fun getSourceKey(): String {
        load()
        // A Google source gives "2", an organic one "0".
        return sourceId.toString()
    }

    private fun set(source: String?, id: Int, key: String?) {
        // The aliases are set together, so any of them reads the same label.
        buyuserSource = source
        buyUser = source
        buyer = source
        sourceId = id
        thirdPartyKey = key
    }

    /** Reads what an earlier run recorded, once per process. */
    private fun load() {
        if (loaded) return
        // loaded is set only once a context exists, so a call made before that leaves the load to
        // a later call.
        AppEnvironment.appContext ?: return
        loaded = true
        val prefs = PrefsManager.openProxyFromApp(PREFS, 0)
        // Stored values fill only a registry still at -1, so a report made before the first load
        // is not overwritten.
        if (sourceId == -1 && prefs.contains(KEY_SOURCE_ID)) {
            set(prefs.getString(KEY_SOURCE, null), prefs.getInt(KEY_SOURCE_ID, -1), prefs.getString(KEY_THIRD_PARTY, null))
        }
    }
}
