/*
 * Finds the device's country, city and public IP by calling a primary lookup endpoint and, if that
 * fails, a fallback endpoint. refresh registers a network listener once, samples the VPN state and
 * schedules IpLookupTask. The task runs under LOCK, skips the lookup while the last successful one
 * is recent, and retries up to three times at five-minute intervals. Callbacks in listeners are
 * called once through spread, either after a success or after the retries run out.
 */
package unnamed

import android.text.TextUtils

import com.android.absbase.receiver.NetworkStateReceiver

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

object GeoIpLocator {
    /**
     * Serializes lookup tasks, so the throttle check and the shared result fields are not read and
     * written by two tasks at once.
     */
    val LOCK = Any()
    val listeners = ArrayList<Callback>()

    @JvmField
    var country: String = ""
    var city: String = ""
    var ip: String = ""
    /**
     * Written by the network listener and by refresh; logged with each successful result.
     */
    var vpnActive: Boolean = false

    /**
     * Counts consecutive failed lookups; a success resets it.
     */
    var retryCount = 0
    /**
     * The first lookup in a process ignores the stored timestamp.
     */
    var firstLookup = true

    /**
     * The primary endpoint's response is read with the keys countryCode, query and city.
     */
    var primaryLookupUrl: String = DataDecoder.decode("aHR0cDovL2lwLWFwaS5jb20vanNvbg==")
    /**
     * The fallback endpoint's response is read with the keys country, ip and city.
     */
    var fallbackLookupUrl: String = DataDecoder.decode("aHR0cHM6Ly9pcGluZm8uaW8vanNvbg==")
    var networkReceiver: NetworkStateReceiver? = null

    interface Callback { fun onDone() }

    /**
     * The listener is added only while networkReceiver is null. Because onNetworkChanging calls
     * refresh again, each network change schedules another lookup without adding a second
     * listener.
     */
    fun refresh() {
        if (networkReceiver == null) {
            val receiver = NetworkStateReceiver.placeholder
            networkReceiver = receiver
            if (receiver != null) {
                val listener = object : NetworkStateReceiver.NetworkChangeListener {
                    override fun onNetworkStateChanged(type: NetworkStateReceiver.NetworkType, state: NetworkStateReceiver.NetworkState) {
                        vpnActive = type == NetworkStateReceiver.NetworkType.TYPE_VPN && state == NetworkStateReceiver.NetworkState.STATE_CONNECTED
                    }
                    override fun onNetworkChanging() { refresh() }
                    override fun onNetworkRefresh() {
                        // no-op
                    }
                }
                // Listeners are keyed by their hash code so the same one is added only once
                val hashCode = listener.hashCode()
                if (!receiver.listeners.containsKey(hashCode)) {
                    receiver.listeners.put(hashCode, listener)
                }
            }
        }
        synchronized(this) {
            vpnActive = NetworkStateReceiver.placeholder.resolveNetworkState() == NetworkStateReceiver.NetworkState.STATE_CONNECTED
        }
        IpLookupTask(3).schedule()
    }

    /**
     * Clears after calling, so each callback added to listeners fires at most once.
     */
    fun spread() {
        for (listener in listeners) {
            listener.onDone()
        }
        listeners.clear()
    }

    /**
     * Succeeds only when countryCode and query are both non-empty; city may be empty. A non-200
     * reply comes back from httpGet as {"responseCode":404}, which gives the error
     * "responseCode:404".
     */
    private fun lookupPrimary(): ResultPair<Boolean, String> {
        var success = false
        var err = ""
        try {
            val json = httpGet(primaryLookupUrl)
            if (!TextUtils.isEmpty(json)) {
                val obj = JSONObject(json)
                // The trim predicate strips spaces and control characters from both ends.
                val cc = obj.optString("countryCode", "").trim { it <= ' ' }
                val qq = obj.optString("query", "").trim { it <= ' ' }
                val cc2 = obj.optString("city", "").trim { it <= ' ' }
                if (!TextUtils.isEmpty(cc) && !TextUtils.isEmpty(qq)) {
                    success = true
                    country = cc
                    ip = qq
                    city = cc2
                } else {
                    val rc = obj.optInt("responseCode", -1)
                    err = "responseCode:$rc"
                }
            } else {
                err = "null"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            err = e.message ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
            err = e.message ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            err = e.message ?: ""
        }
        return ResultPair(success, err)
    }

    /**
     * Same flow as lookupPrimary, but for the fallback endpoint's field names.
     */
    private fun lookupFallback(): ResultPair<Boolean, String> {
        var success = false
        var err = ""
        try {
            val json = httpGet(fallbackLookupUrl)
            if (!TextUtils.isEmpty(json)) {
                val obj = JSONObject(json)
                val cc = obj.optString("country", "").trim { it <= ' ' }
                val qq = obj.optString("ip", "").trim { it <= ' ' }
                val cc2 = obj.optString("city", "").trim { it <= ' ' }
                if (!TextUtils.isEmpty(cc) && !TextUtils.isEmpty(qq)) {
                    success = true
                    country = cc
                    ip = qq
                    city = cc2
                } else {
                    val rc = obj.optInt("responseCode", -1)
                    err = "responseCode:$rc"
                }
            } else {
                err = "null"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            err = e.message ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
            err = e.message ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            err = e.message ?: ""
        }
        return ResultPair(success, err)
    }

    class IpLookupTask(second: Int) : DelayedTask(0L, second) {
        override fun run() {
            val endpoint = primaryLookupUrl
            synchronized(LOCK) {
                val now = System.currentTimeMillis()
                val lastAt = PrefsManager.openProxyFromApp("PrefCommon", 0).getLong("CU_L_R_IP", 0L)
                // After the first lookup, skip while the last successful one is still recent
                if (!firstLookup) {
                    // The lookup is skipped for one hour after the last success once the session
                    // passes four hours, and for one minute before that. Example: a success 30 s
                    // ago early in a session returns without a lookup.
                    val stale = if (AppInstallTracker.isSessionLongerThan(4L * 60L * 60L * 1000L)) 3_600_000L else 60_000L
                    if (now - lastAt < stale) return
                }
                var err = ""
                var result = lookupPrimary()
                if (!result.first) {
                    // The primary error is kept so the logged failure shows both endpoints'
                    // errors.
                    err = if (result.second is String) (result.second as String) else ""
                    result = lookupFallback()
                }
                if (result.first) {
                    // The timestamp is saved only on success, so failures never start the throttle
                    // window.
                    PrefsManager.openProxyFromApp("PrefCommon", 0).edit().putLong("CU_L_R_IP", now).apply()
                    retryCount = 0
                    firstLookup = false
                    EventLogger.logEvent("test_uuii", "info", "$vpnActive:$country:$city:$ip", "nct", country, "nci", city, "ni", ip)
                    spread()
                } else {
                    // Callbacks are not called while retries remain; the fourth failure in a row
                    // releases them without a result.
                    if (retryCount < 3) {
                        retryCount++
                        executeAfter(5L * 60L * 1000L)
                    } else {
                        spread()
                    }
                    EventLogger.logEvent("test_uuii", "error", "$err&&${result.second}")
                }
            }
        }
    }

    @Throws(Exception::class)
    fun httpGet(urlString: String): String {
        val conn = URL(urlString).openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        // Reading responseCode blocks until the server replies or a 5 s timeout throws.
        val code = conn.responseCode
        val body: String
        if (code == HttpURLConnection.HTTP_OK) {
            val stream = conn.inputStream
            val reader = BufferedReader(InputStreamReader(stream, "utf-8"))
            val sb = StringBuilder()
            var line: String
            var prev = ""
            // Reads every line and ends each one with "\n".
            while (true) {
                val next = reader.readLine()
                line = next ?: prev
                if (next == null) break
                sb.append(line).append("\n")
                prev = line
            }
            stream.close()
            body = sb.toString()
        } else {
            val err = JSONObject()
            err.put("responseCode", code)
            body = err.toString()
        }
        conn.disconnect()
        return body
    }
}
