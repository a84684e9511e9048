/*
 * Subclasses supply a notification channel and an id. On each start command the service creates
 * that channel and moves itself to the foreground with a bare sync-icon notification. On destroy
 * it removes that notification again. Below Android O neither step runs.
 */
package com.android.absbase.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build

/**
 * A service that runs in the foreground while it works. From Android O on, a started service has
 * to show a notification, so each start posts the subclass's notification in its channel.
 */
abstract class BaseService : Service() {

    abstract fun getNotificationChannel(): NotificationChannel

    abstract fun getNotificationId(): Int

    /** A quiet channel named after its id. */
    fun createNotificationChannel(channelId: String): NotificationChannel =
        NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = getNotificationChannel()
            // Re-creating a channel that already exists does not duplicate it, so this can safely
            // run on every start.
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            val notification = Notification.Builder(this, channel.id)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .build()
            startForeground(getNotificationId(), notification)
        }
        // A service stopped by the system is not restarted without the intent that said what to do.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the notification along with the foreground state, rather than leaving it
            // behind after the service is gone.
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        super.onDestroy()
    }
}
