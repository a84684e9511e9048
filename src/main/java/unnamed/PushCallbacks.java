/*
 * Defines the callback contracts that hand push notification clicks and incoming push messages to
 * app code. It also provides an adapter that plugs the click callback into the Umeng SDK click
 * handler. Most click overrides give the callback first chance and fall back to the SDK default
 * when it returns false or is null. Open-activity and open-URL clicks are dropped entirely when
 * their target is null or blank. The static fields hold process-wide push settings; pushCheck is
 * set while push is being initialized.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public final class PushCallbacks {

    /**
     * A true return from onOpenActivity, onOpenUrl, onLaunchApp or onAutoUpdate tells
     * NotificationClickHandler to skip the SDK default. The result of onCustomAction is never
     * checked.
     */
    public interface NotificationClickCallback {
        boolean onAutoUpdate(Context context);

        boolean onCustomAction(
            Context context,
            UMessage umsg
        );

        void onDismissNotification(
            Context context,
            UMessage umsg
        );

        boolean onLaunchApp(
            Context context,
            UMessage umsg,
            Map<String, String> extras
        );

        boolean onOpenActivity(
            Context context,
            UMessage umsg,
            String activity,
            Map<String, String> extras
        );

        boolean onOpenUrl(
            Context context,
            UMessage umsg,
            String url,
            Map<String, String> extras
        );
    }

    /**
     * Implemented in UmengPushProxy, where buildNotification returns null and handleMessage
     * forwards the message fields to a registered listener.
     */
    public interface PushMessageCallback {
        Notification buildNotification(
            Context context,
            UMessage umsg,
            String title,
            String ticker,
            Bitmap bitmap,
            int importance,
            String channelId,
            int flags,
            Map<String, String> extras
        );

        int handleMessage(
            Context context,
            UMessage umsg,
            String msgJson,
            Map<String, String> extras
        );
    }

    public static String channel;

    public static boolean debugFlag;
    /**
     * Mirrors the grouped option that UmengPushProxy.initialize also passes to
     * PushAgent.setPushCheck.
     */
    public static boolean pushCheck;

    public static final PushCallbacks INSTANCE = new PushCallbacks();
    /**
     * Same string that UmengPushProxy.getName returns.
     */
    public static final String className = UmengPushProxy.class.getName();

    public static final class NotificationClickHandler extends UmengNotificationClickHandler {
        /**
         * May be null. In that case the click methods fall back to the SDK defaults, except
         * dealWithCustomAction, which then does nothing.
         */
        public final NotificationClickCallback callback;

        public NotificationClickHandler(NotificationClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void openActivity(
            Context context,
            UMessage umsg
        ) {
            String activity = umsg.activity;
            if (activity == null)
                return;

            // Trimming makes a value like " " count as empty, so such a click reaches neither the
            // callback nor the default.
            String trimmed = activity.trim();

            if (TextUtils.isEmpty(trimmed))
                return;

            // Only the callback receives the trimmed name; super is given the original umsg.
            if (callback == null || !callback.onOpenActivity(context, umsg, trimmed, umsg.extra)) {
                super.openActivity(context, umsg);
            }
        }

        @Override
        public void openUrl(
            Context context,
            UMessage umsg
        ) {
            String url = umsg.url;
            if (url == null)
                return;

            String trimmed = url.trim();

            if (TextUtils.isEmpty(trimmed))
                return;

            // Same pattern as openActivity: the callback gets the trimmed URL, and super runs only
            // if the callback declines.
            if (callback == null || !callback.onOpenUrl(context, umsg, trimmed, umsg.extra)) {
                super.openUrl(context, umsg);
            }
        }

        @Override
        public void launchApp(
            Context context,
            UMessage umsg
        ) {
            if (callback == null || !callback.onLaunchApp(context, umsg, umsg.extra)) {
                super.launchApp(context, umsg);
            }
        }

        @Override
        public void autoUpdate(
            Context context,
            UMessage umsg
        ) {
            if (callback == null || !callback.onAutoUpdate(context)) {
                super.autoUpdate(context, umsg);
            }
        }

        @Override
        public void dismissNotification(
            Context context,
            UMessage umsg
        ) {
            // The callback is only notified here; the SDK dismissal runs afterwards in every case.
            if (callback != null) {
                callback.onDismissNotification(context, umsg);
            }
            super.dismissNotification(context, umsg);
        }

        @Override
        public void dealWithCustomAction(
            Context context,
            UMessage umsg
        ) {
            // No SDK default is invoked for custom actions, so without a callback the click has no
            // effect.
            if (callback != null) {
                callback.onCustomAction(context, umsg);
            }
        }

    }
}
