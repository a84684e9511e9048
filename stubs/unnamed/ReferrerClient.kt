// Stand-in for Google Play's Install Referrer client (com.android.installreferrer), under the name
// the app's code gives it. There is no Play Store service to bind to, so a connection attempt
// reports SERVICE_UNAVAILABLE and no referrer is ever read.
package unnamed

import android.content.Context

class ReferrerClient private constructor(@Suppress("unused") private val context: Context) {

    class Builder(private val context: Context) {
        fun build(): ReferrerClient = ReferrerClient(context.applicationContext)
    }

    private var connected = false

    fun startConnection(listener: ue14ue26ue15) {
        connected = false
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE)
    }

    /** endConnection */
    fun ว() {
        connected = false
    }

    /** isReady */
    fun ศ(): Boolean = connected

    /** getInstallReferrer; only a ready client has one. */
    fun ฮ(): InstallReferrer = throw IllegalStateException("Service not connected. Please start a connection before using the service.")

    companion object {
        const val OK = 0
        const val SERVICE_UNAVAILABLE = 1

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
