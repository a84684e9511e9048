/*
 * Turns system package install and uninstall broadcasts into callbacks on listeners held in one
 * process-wide list. onReceive takes the package name from the intent's data URI and passes it,
 * tagged with addedCode or removedCode, to notifyListeners. notifyListeners calls the matching
 * method on every listener in the list. Other code adds listeners to systemInstallListeners and
 * removes them directly.
 */
package com.android.absbase.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

class InstalledReceiver : BroadcastReceiver() {
    companion object {
        val systemInstallListeners = ArrayList<SystemInstallListener>()
        /**
         * addedCode and removedCode can only be set inside this class, and nothing here changes
         * them, so they stay 1 and 2 and choose which callback runs.
         */
        var addedCode = 1
            get() = field
            private set
        var removedCode = 2
            get() = field
            private set

        @Synchronized
        private fun notifyListeners(code: Int, data: String) {
            if (systemInstallListeners.isEmpty()) return

            // Looping over a copy lets a listener add or remove listeners from inside its own
            // callback without disturbing this loop.
            val listeners = ArrayList(systemInstallListeners)
            val size = listeners.size
            for (i in 0 until size) {
                val listener = listeners[i]

                if (listener != null) {
                    if (code == addedCode) {
                        listener.onPackageAdded(data)
                    } else if (code == removedCode) {
                        listener.onPackageRemoved(data)
                    }
                }
            }

        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return

        val uri = intent.data
        // An app update sends REMOVED and then ADDED for the same package, and both reach
        // listeners because EXTRA_REPLACING is not read.
        if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.action)) {
            if (uri != null) {
                // For a package: URI, the scheme-specific part is the bare package name.
                val packageName = uri.schemeSpecificPart
                notifyListeners(addedCode, packageName)
            }
        } else if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, intent.action)) {
            if (uri != null) {
                val packageName = uri.schemeSpecificPart
                notifyListeners(removedCode, packageName)
            }
        }
    }

    interface SystemInstallListener {
        fun onPackageAdded(packageName: String?)
        fun onPackageRemoved(packageName: String?)
    }
}
