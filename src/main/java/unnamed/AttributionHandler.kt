/*
 * Turns an attribution JSON string from the Kochava tracker into an install-source label and a
 * numeric source id, and registers both with AttributionRegistry under the "ko" key. It also keeps
 * the first site value it finds and stores the raw payload and install referrer in the
 * "PrefCommon" preferences. Each call sends key/value events to Kochava and EventLogger, then
 * schedules KoAttributionTask. Tracker callbacks and direct calls with isHis set both go through
 * processAttribution.
 */
package unnamed

import com.kochava.base.AttributionUpdateListener
import com.kochava.base.Tracker

import java.util.Date

import org.json.JSONObject

object AttributionHandler : AttributionUpdateListener, AttributionSource {

    /**
     * Set from the first of "site", "install_site" or "site_id" found in a parsed payload; a
     * payload with none of them leaves the earlier value in place.
     */
    var site: CampaignInfo? = null

    override fun getSourceName(): String {
        return "ko"
    }

    override fun onAttributionUpdated(attribution: String) {
        processAttribution(attribution, false)
    }

    override fun onFailure(message: String) {
    }

    /**
     * The "time" value is now minus this; if it is never set, the value is the absolute epoch time
     * in milliseconds.
     */
    var installTime: Long = 0
    var lastAttribution: String? = null

    /**
     * isHis changes only the third event value ("info_history" instead of "info").
     */
    fun processAttribution(attribution: String, isHis: Boolean) {
        var error: String? = null
        var json: JSONObject? = null
        try {
            // Bad JSON leaves json null and keeps the parser message, so the rest of the method
            // reports the result as Organic and adds an "error" pair.
            json = JSONObject(attribution)
        } catch (throwable: Exception) {
            error = throwable.message
        }
        var isAttr = false
        var currId: String? = null
        var currNt: String? = null
        var currCamp: String? = null
        var currCampaignId: String? = null
        var currCountry: String? = null
        if (json != null) {
            val attr = json.optString("attribution", "")
            // Only the literal string "false" means not attributed; a missing key gives "" and
            // counts as attributed.
            if ("false" == attr) {
                isAttr = false
            } else {
                isAttr = true
                currId = json.optString("network_id")
                currNt = json.optString("network")
                currCamp = json.optString("campaign")
                currCampaignId = json.optString("campaignid")
                currCountry = json.optString("country")
            }
            // The null fallback means site stays null only when the key is absent, so an empty
            // string still wins over the next key.
            var site = json.optString("site", null)
            if (site == null) {
                site = json.optString("install_site", null)
            }
            if (site == null) {
                site = json.optString("site_id", null)
            }
            if (site != null) {
                this.site = CampaignInfo(site)
            }
        }

        var utmSource = ""
        var utmSourceId = 0
        // Example: network "Google Ads" with id "12" gives googleadwords_int/2; "Unity" with id
        // "7" gives "Unity(7)"/99; an empty network_id gives Organic/0.
        if (isAttr && currId != null && currId.isNotEmpty()) {
            if (currNt != null && StringUtils.startsWith(currNt, "Google", true)) {
                utmSource = "googleadwords_int"
                utmSourceId = 2
            } else if (currNt != null && StringUtils.startsWith(currNt, "Facebook", true)) {
                utmSource = "Facebook Ads"
                utmSourceId = 1
            } else {
                utmSource = "$currNt($currId)"
                utmSourceId = 99
            }
        } else {
            utmSource = "Organic"
            utmSourceId = 0
        }

        synchronized(AttributionRegistry) {
            AttributionRegistry.register(utmSource, utmSourceId, "ko", false)
        }

        site?.let { site ->
            synchronized(AttributionRegistry) {
                // The first site registered for "ko" is kept; later calls never overwrite it.
                if (!AttributionRegistry.thirdParty.containsKey("ko")) {
                    AttributionRegistry.thirdParty["ko"] = site
                }
            }
        }

        val installReferrer = Tracker.getInstallReferrer().referrer
        val time = System.currentTimeMillis() - installTime
        PrefsManager.openProxyFromApp("PrefCommon", 0).edit().putString("ko_attribution", attribution).apply()
        PrefsManager.openProxyFromApp("PrefCommon", 0).edit().putString("ko_referrer", installReferrer).apply()
        // Keys and values alternate, because trackEvent pairs items by position.
        val p1 = mutableListOf<String>().apply {
            add("attribution")
            add(isAttr.toString())
            add(if (isHis) "info_history" else "info")
            add("$currNt:$currId")
            add("campaignid")
            add(currCampaignId ?: "no campaignid")
            add("country")
            add(currCountry ?: "no country")
            add("campaign")
            add(currCamp ?: "no campaign")
            add("time")
            add(time.toString())
            add("networkId")
            add(currId ?: "not attributed")
            error?.let {
                add("error")
                add(it)
            }
            add("utmSource")
            add("$utmSourceId:$utmSource")
        }.toTypedArray()
        trackEvent("fun_attribution", *p1)
        EventLogger.logEvent("ko_attribution", *p1)

        trackEvent("fun_referrer", "referrer", installReferrer)
        EventLogger.logEvent("ko_referrer", "referrer", installReferrer)

        DelayedRunnable(
            KoAttributionTask(json, attribution),
            0L, 2, 0L, 2
        ).schedule()
    }

    fun trackEvent(eventName: String, vararg kvs: String) {
        val map = HashMap<String, Any>()
        // Pairs are (0,1), (2,3) and so on; an odd trailing key is dropped, and a repeated key
        // keeps its last value.
        for (i in 1 until kvs.size step 2) {
            map[kvs[i - 1]] = kvs[i]
        }
        // If the tracker is not configured, nothing is sent and the event is lost.
        if (Tracker.isConfigured()) {
            val e = Tracker.Event(eventName)
            for (key in map.keys) {
                val obj = map[key]
                // The map is built only from String varargs, so only this branch ever matches.
                if (obj is String) {
                    e.addCustom(key, obj)
                } else if (obj is Long) {
                    e.addCustom(key, obj)
                } else if (obj is Double) {
                    e.addCustom(key, obj)
                } else if (obj is Boolean) {
                    e.addCustom(key, obj)
                } else if (obj is Date) {
                    e.addCustom(key, obj)
                }
            }
            Tracker.sendEvent(e)
        }
    }
}
