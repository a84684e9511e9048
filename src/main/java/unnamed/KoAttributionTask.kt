/*
 * run leaves early when there is no app context or when the PrefCommon flag is already set.
 * Otherwise it builds the params from AttributionRegistry and the attribution itself, sets the
 * flag, and enqueues action 2 through StatisticsHelper.
 */
package unnamed

import org.json.JSONObject

/**
 * Reports Kochava's attribution to the statistics server once per install (action 2, as the Play
 * referrer report does with "gp"), then sets a PrefCommon flag so later attributions are not
 * sent again. Posted off the main thread by AttributionHandler.
 */
class KoAttributionTask(private val json: JSONObject?, private val attribution: String) : Runnable {

    override fun run() {
        // With no app context the flag stays unset, so a later run can still report.
        val context = AppEnvironment.appContext ?: return
        val prefs = PrefsManager.openProxyFromApp("PrefCommon", 0)
        if (prefs.getBoolean(SAVED_KEY, false)) return
        val registry = AttributionRegistry.instance
        // A null buyUserSource is sent as an empty string.
        val params = hashMapOf<String, Any?>(
            "thirdpary" to "ko",
            "buyuserSource" to (registry.buyUserSource ?: ""),
            "isBuyuser" to registry.isBuyUser(),
            // The parsed attribution when it was JSON, else the text as it came.
            "ko" to (json?.toMap() ?: hashMapOf<String, Any?>("attribution" to attribution))
        )
        // The flag is set first, so a failing enqueue never leads to a second report.
        prefs.edit().putBoolean(SAVED_KEY, true).apply()
        StatisticsHelper.enqueueAction(context, 2, params, false)
    }

    companion object {
        const val SAVED_KEY = "fun-service-koattr-save"
    }
}
