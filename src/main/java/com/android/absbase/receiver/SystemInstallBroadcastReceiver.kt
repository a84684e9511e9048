/*
 * Passes package installs and removals to every listener in a map, handing each one the package
 * name. Touching the object, even only to add a listener to its map, runs the init block that
 * registers it. Adding a listener is therefore enough to start delivery, as long as the
 * application context is set by then.
 */
package com.android.absbase.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.ConcurrentHashMap
import unnamed.AppEnvironment

/**
 * Package install and removal, for listeners added while the app runs. Since Android 8 these
 * broadcasts reach only receivers registered at run time, so this object registers itself when
 * first used; AppEnvironment.appContext must be set by then.
 */
object SystemInstallBroadcastReceiver : BroadcastReceiver() {

    /** Keyed by the listener's hash code, so one listener is held once. */
    @JvmField
    val listeners = ConcurrentHashMap<Int, InstalledReceiver.SystemInstallListener>()

    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry a package: data URI, and a filter with actions but no data
            // scheme would not match them.
            addDataScheme("package")
        }
        AppEnvironment.appContext!!.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // For a "package:com.example" data URI this yields "com.example".
        val packageName = intent.data?.schemeSpecificPart ?: return
        for (listener in listeners.values) {
            when (intent.action) {
                Intent.ACTION_PACKAGE_ADDED -> listener.onPackageAdded(packageName)
                Intent.ACTION_PACKAGE_REMOVED -> listener.onPackageRemoved(packageName)
            }
        }
    }
}
