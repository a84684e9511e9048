/*
 * Turns one custom broadcast action into a prize-wheel notification. onReceive asks
 * PrizeWheel.canShowWheel whether to show it. When allowed, it builds a notification whose tap
 * opens MainActivity2 with PrizeWheel.wheelName as the intent action, and posts it under an id
 * derived from PrizeWheel.tagName. It then logs a show event and sets PrizeWheel.wheelEnabled. Any
 * other action falls through the when with no effect.
 */
package com.obmeren.pdf.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import com.obmeren.pdf.ui.MainActivity2
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.PrizeWheel

/**
 * 该类是一个特别指明的广播接受者，暂未定义其他广播
 * To check on terminal：adb shell am broadcast -a {action}
 */
class GeneralBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "GBR_APWA_DFJD" -> {//转盘通知的广播
                val notifyInfo = PrizeWheel.canShowWheel()
                // The first element gates everything: when it is false the broadcast is ignored
                // and nothing is posted or logged.
                if (notifyInfo.first) {
                    // The safe cast gives null when the second element is not a String, and that
                    // leads to the log call without a source.
                    val source = notifyInfo.second as? String
                    val bigIcon = BitmapFactory.decodeResource(
                        AppEnvironment.appContext!!.resources,
                        R.mipmap.ic_launcher
                    )
                    val builder = Notification.Builder(context)
                    builder.setContentTitle(context.getString(R.string.prize_wheel_notify_title))

                    // The time text put into the message format is fixed rather than read from the
                    // clock.
                    val msg = context.getString(R.string.prize_wheel_notify_dest, "23:59")
                    builder.setContentText(msg)
                    builder.setTicker(context.getString(R.string.prize_wheel_notify_title))
                    builder.setWhen(System.currentTimeMillis())
                    builder.setAutoCancel(true)
                    builder.setSmallIcon(context.applicationInfo.icon)
                    builder.setLargeIcon(bigIcon)
                    builder.setAutoCancel(true)
                    builder.setDefaults(Notification.DEFAULT_SOUND)

                    val intentActivity = Intent(context, MainActivity2::class.java)
                    intentActivity.action = PrizeWheel.wheelName
                    // Request code 1000 with FLAG_CANCEL_CURRENT cancels an earlier pending intent
                    // with the same code and an equal intent before making a new one, so only the
                    // latest tap target stays valid.
                    val mPending = PendingIntent.getActivity(
                        context,
                        1000,
                        intentActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                    builder.setContentIntent(mPending)
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Notification channels exist only from API 26, and below that the
                    // notification is posted without one. Creating a channel whose id already
                    // exists does not add a second channel, so this can run on every broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channelId = PrizeWheel.tagName
                        val channelName = PrizeWheel.tagName
                        val importance = NotificationManager.IMPORTANCE_DEFAULT
                        val mChannel =
                            NotificationChannel(channelId, channelName, importance)
                        mChannel.enableLights(true)
                        notificationManager.createNotificationChannel(mChannel)
                        builder.setChannelId(channelId)
                    }
                    val notification = builder.build()
                    // The flag is added after build, so clearing all notifications does not remove
                    // this one.
                    notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
                    // The id is the hash of tagName and the same on every post, so a new wheel
                    // notification replaces the previous one instead of stacking.
                    notificationManager.notify(PrizeWheel.tagName.hashCode(), notification)
                    if (!source.isNullOrEmpty()) {
                        PrizeWheel.logEvent("prizewheel_notify_show", "enter", source)
                    } else {
                        PrizeWheel.logEvent("prizewheel_notify_show")
                    }
                    PrizeWheel.wheelEnabled = true
                }
            }
        }
    }

    companion object {
        const val emptyFlag = 0
    }
}
