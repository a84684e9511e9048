/*
 * Reports which sibling apps from a fixed package list are installed, and opens an
 * install-referrer connection. Both jobs run on IO coroutines that start once, when the object is
 * first initialized, and only if Play services are available. Per-package preference flags make
 * each detected install log once, and while any listed package is still missing, an install
 * listener is added to the system install receiver.
 */
package com.obmeren.pdf.function

import android.content.Context
import com.android.absbase.receiver.SystemInstallBroadcastReceiver
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.launch
import unnamed.AppEnvironment
import unnamed.ApplicationScope
import unnamed.BrotherInstallListener
import unnamed.CoroutineDispatchers
import unnamed.EventLogger
import unnamed.PrefsManager
import unnamed.ReferrerSetupListener
import unnamed.isPackageInstalled

object SpreadSoft {

    private val brotherPackages = arrayOf(
            "com.kooky", "com.aiscan", "pdf.document.reader", "horoscope.pro")

    @JvmField
    val className = SpreadSoft::class.java.name

    init {
        if (AppEnvironment.isPlayServicesAvailable) {
            ApplicationScope.scope.launch(CoroutineDispatchers.IO) {
                installReferentSetup(AppEnvironment.appContext!!)
            }
            ApplicationScope.scope.launch(CoroutineDispatchers.IO) {
                checkBrotherApps()
            }
        }
    }

    // Reports newly found sibling apps once each; listens for installs while any is still missing
    private fun checkBrotherApps() {
        // This reads true only on the very first run, because it is cleared right after: packages
        // found on that run log install_first, and packages found later log install_other.
        val default = PrefsManager.getBoolean2("ss_frb_dkef", true)
        PrefsManager.putBoolean2("ss_frb_dkef", false)

        var hasNew = false

        for (p in brotherPackages) {
            // Packages already flagged are skipped, so each install is logged at most once.
            if (!PrefsManager.getBoolean2("ss_br_dkef$p", false)) {
                if (AppEnvironment.appContext!!.isPackageInstalled(p)) {
                    PrefsManager.putBoolean2("ss_br_dkef$p", true)
                    val firstString = if (default) "install_first" else "install_other"
                    EventLogger.logEvent("ss_Brother_" + p.replace(".", "_"), "state", firstString)
                    EventLogger.logEvent("ss_BrotherInfo", "packageName", p, p, firstString)
                } else hasNew = true
            } else AppEnvironment.appContext!!.isPackageInstalled(p)
        }

        if (hasNew) {
            // Locking on the receiver object serializes changes to its shared listener map, where
            // entries are keyed by the listener's hash code and an existing key is never
            // overwritten.
            synchronized(SystemInstallBroadcastReceiver) {
                val listener = BrotherInstallListener()
                val listenerHashCode = listener.hashCode()
                val listeners = SystemInstallBroadcastReceiver.listeners
                if (!listeners.containsKey(listenerHashCode)) {
                    listeners.put(listenerHashCode, listener)
                }
            }
        }
    }

    private fun installReferentSetup(context: Context) {
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(ReferrerSetupListener(referrerClient))
    }


}
