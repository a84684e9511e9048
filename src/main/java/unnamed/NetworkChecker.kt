/*
 * Gives a best-effort answer on internet access from the app context's ConnectivityManager, using
 * NetworkCapabilities on API 23 and up and NetworkInfo below that.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkChecker {
    /**
     * True when the active network is connected and offers internet. False without a context, a
     * ConnectivityManager or the ACCESS_NETWORK_STATE permission.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val cm = AppEnvironment.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE)
            // With no app context yet, or no such service, the answer is false.
            as? ConnectivityManager ?: return false
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A null capability set, as when there is no active network, counts as offline.
                // INTERNET only says the network claims access, not that access was checked.
                val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                @Suppress("DEPRECATION")
                cm.activeNetworkInfo?.isConnected == true
            }
        } catch (e: SecurityException) {
            false
        }
    }
}
