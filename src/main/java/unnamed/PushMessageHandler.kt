/*
 * Handles messages pushed by the Umeng SDK, sending custom messages to the optional callback. For
 * notifications the callback gets the first chance, and if it returns null, builder_id chooses how
 * to build one. The choices are the SDK default (-1), a custom RemoteViews layout (1) or a plain
 * builder (any other value). On API 26 and later a channel is attached before the notification is
 * built.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.widget.RemoteViews
import com.analytics.umeng.R
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

class PushMessageHandler(private val callback: PushCallbacks.PushMessageCallback?) : UmengMessageHandler() {

    override fun dealWithCustomMessage(context: Context, msg: UMessage) {
        // Only a result of exactly 1 counts as a click. Any other value, or a null callback,
        // records the message as dismissed.
        if (callback?.handleMessage(context, msg, msg.custom, msg.extra) == 1) {
            UTrack.getInstance(context.applicationContext).trackMsgClick(msg)
        } else {
            UTrack.getInstance(context.applicationContext).trackMsgDismissed(msg)
        }
    }

    override fun getNotification(context: Context, msg: UMessage): Notification? {
        var builder: Notification.Builder? = null
        val title = msg.title
        val text = msg.text
        val largeIcon = getLargeIcon(context, msg)
        var smallIcon = getSmallIconId(context, msg) //Notification.Builder.setSmallIcon()设置的图标
        // A value of -1 means the message gave no small icon, so the application icon from the
        // manifest is used instead.
        if (smallIcon == -1) smallIcon = context.applicationInfo.icon
        val ticker = msg.ticker //通知消息栏上的一行文字
        val builderId = msg.builder_id //服务端上设置的样式id
        val extraData = msg.extra

        val notification = callback?.buildNotification(context, msg, title, text, largeIcon, smallIcon, ticker, builderId, extraData)
        if (notification != null)
            return notification

        builder = when (builderId) {
            //default
            -1 -> null
            //responding to `builder_id`
            1 -> {
                builder = Notification.Builder(context)
                val config = context.resources.configuration
                // Picks the dark layout when the configuration's night-mode bits equal
                // UI_MODE_NIGHT_YES, and the light layout otherwise.
                val layout: RemoteViews = if (config.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                    RemoteViews(context.packageName, R.layout.umeng_push_notification_dark)
                } else {
                    RemoteViews(context.packageName, R.layout.umeng_push_notification)
                }
                layout.setTextViewText(R.id.notification_title, title)
                layout.setTextViewText(R.id.notification_text, text)
                // The large bitmap and the small icon resource fill two separate image views in
                // the custom layout.
                layout.setImageViewBitmap(R.id.notification_large_icon2, largeIcon)
                layout.setImageViewResource(R.id.notification_large_icon1, smallIcon)
                builder.setContent(layout)
                builder.setSmallIcon(smallIcon)
                builder.setTicker(ticker)
                builder.setAutoCancel(true)

                builder
            }
            //default
            else -> {
                builder = Notification.Builder(context)
                builder.setContentTitle(title)
                builder.setContentText(text)
                builder.setTicker(ticker)
                builder.setWhen(System.currentTimeMillis())
                builder.setAutoCancel(true)
                builder.setLargeIcon(largeIcon)
                builder.setSmallIcon(smallIcon)
                builder
            }
        }
        // A null builder hands the message back to the superclass for its default notification.
        return if (builder == null) super.getNotification(context, msg) else {
            if (Build.VERSION.SDK_INT >= 26) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Creating a channel with an existing ID does not add a second one, so this step
                // can run for every notification without piling up channels.
                val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
                builder.setChannelId(CHANNEL_ID)
            }
            builder.notification
        }
    }

    companion object {
        private const val CHANNEL_ID = "umeng-push"
        private const val CHANNEL_NAME = "umeng-push"
    }
}
