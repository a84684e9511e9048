/*
 * Builds the play, pause, skip-previous and skip-next notification actions for a media session
 * service. Each action pairs an icon and a localized title with a PendingIntent that sends a media
 * button key event back to the same service class, and the constructor creates all four up front.
 * The long action code decides both the key code and whether the intent starts the service in the
 * foreground.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

import androidx.media2.session.MediaSessionService;
import androidx.media2.session.R;

public class MediaNotificationProvider extends MediaProviderBase {

    public final MediaSessionService service;
    public final NotificationManager notificationManager;
    public final String channelName;
    public final Intent intent;
    public final NotificationAction playAction;
    public final NotificationAction pauseAction;
    public final NotificationAction skipPreviousAction;
    public final NotificationAction skipNextAction;

    public MediaNotificationProvider(MediaSessionService service) {
        this.service = service;
        this.intent = new Intent(service, service.getClass());
        this.notificationManager
                = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read once from resources at construction, so it follows the locale in effect at that
        // time.
        this.channelName = service.getResources().getString(R.string.default_notification_channel_name);
        this.playAction = createAction(
                R.drawable.media_session_service_notification_ic_play,
                R.string.play_button_content_description,
                4L);
        this.pauseAction = createAction(
                R.drawable.media_session_service_notification_ic_pause,
                R.string.pause_button_content_description,
                2L);
        this.skipPreviousAction = createAction(
                R.drawable.media_session_service_notification_ic_skip_to_previous,
                R.string.skip_to_previous_item_button_content_description,
                16L);
        this.skipNextAction = createAction(
                R.drawable.media_session_service_notification_ic_skip_to_next,
                R.string.skip_to_next_item_button_content_description,
                32L);
    }

    public final NotificationAction createAction(int drawableResId, int titleResId, long actionCode) {
        // getText keeps any styling in the string resource, unlike getString.
        CharSequence title = service.getResources().getText(titleResId);
        return new NotificationAction(drawableResId, title, createPendingIntent(actionCode));
    }

    public final PendingIntent createPendingIntent(long actionCode) {
        // Maps the playback action to the media key that is sent back to the service.
        int keyCode = KeyEvent.KEYCODE_UNKNOWN;
        // Example: 32 maps to KEYCODE_MEDIA_NEXT, and a code outside the eight listed keeps
        // KEYCODE_UNKNOWN.
        if (actionCode == 4L) {
            keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
        } else if (actionCode == 2L) {
            keyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
        } else if (actionCode == 32L) {
            keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
        } else if (actionCode == 16L) {
            keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
        } else if (actionCode == 512L) {
            keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        } else if (actionCode == 64L) {
            keyCode = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
        } else if (actionCode == 8L) {
            keyCode = KeyEvent.KEYCODE_MEDIA_REWIND;
        } else if (actionCode == 1L) {
            keyCode = KeyEvent.KEYCODE_MEDIA_STOP;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // The explicit component delivers the button press to this service class rather than to
        // any other media-button receiver.
        intent.setComponent(new ComponentName(service, service.getClass()));
        // Only an ACTION_DOWN event is packed, and no matching ACTION_UP is sent.
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        boolean requiredToStartForeground = false;
        // On API 26 and later every action except pause goes through getForegroundService, which
        // obliges the started service to call startForeground. Pause uses a plain service start.
        if (Build.VERSION.SDK_INT >= 26 && actionCode != 2L) {
            requiredToStartForeground = true;
        }
        // The key code doubles as the request code, so each key gets its own PendingIntent. With
        // flags 0, an existing matching PendingIntent is reused without its extras being replaced.
        return requiredToStartForeground
                ? PendingIntent.getForegroundService(service, keyCode, intent, 0)
                : PendingIntent.getService(service, keyCode, intent, 0);
    }

}
