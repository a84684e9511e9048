/*
 * Applies the Android big-picture notification style to a wrapped platform builder, with an
 * optional large icon in the expanded view.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * Notification style that supports large images.
 */
public class BigPictureNotification extends BaseNotification {
    public Bitmap bigPicture;
    public Bitmap largeIcon;
    public boolean showLargeIcon;

    @Override
    public void applyStyle(NotificationBuilderBase builderBase) {
        // The cast requires the builder to be a NotificationBuilderWrapper, or a
        // ClassCastException is thrown; the expanded title is set to null.
        final Notification.BigPictureStyle bigPicStyle =
                new Notification.BigPictureStyle(
                        ((NotificationBuilderWrapper)builderBase).builder)
                                .setBigContentTitle(null)
                                .bigPicture(bigPicture);
        // The large icon is only set when showLargeIcon is true.
        if (showLargeIcon) {
            bigPicStyle.bigLargeIcon(largeIcon);
        }
    }
}
