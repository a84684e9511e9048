/*
 * Runnable that posts the stored notification under the stored id through the foreground service's
 * notification manager. Posting with an id already in use replaces that notification. Building the
 * runnable posts nothing; the call happens only when run executes, on whichever thread runs it.
 */
package unnamed;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public class NotificationUpdater implements Runnable {

    public final int notificationId;
    public final Notification notification;
    public final SystemForegroundService service;

    public NotificationUpdater(final SystemForegroundService service, final int notificationId,
                        final Notification notification) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void run() {
        this.service.mNotificationManager.notify(this.notificationId, this.notification);
    }

}
