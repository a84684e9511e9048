/*
 * Chooses between startForegroundService and startService by API level, so callers need no version
 * check; the service receives the same intent either way.
 */
package com.android.absbase.utils

import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Starts a service from anywhere. From Android 8 on, an app in the background may start only
 * foreground services, so the service is started as one; it must then call startForeground.
 */
object ServiceStarter {
    @JvmStatic
    fun startService(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
