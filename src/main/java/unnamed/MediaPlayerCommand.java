/*
 * Command that captures a playback controller, a media item, an offset and a length. When
 * executed, it hands all four to a method on the given player callback.
 */
package unnamed;

import androidx.media2.common.MediaItem;
import androidx.media2.player.MediaPlayer2;

public class MediaPlayerCommand implements PlaybackController.Command {
    public final MediaItem item;
    public final int length;
    public final PlaybackController owner;
    public final int offset;

    public MediaPlayerCommand(PlaybackController controller, MediaItem mediaItem, int offset, int length) {
        this.owner = controller;
        this.item = mediaItem;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public void execute(MediaPlayer2.EventCallback callback) {
        // The four arguments go in this order: owner, item, offset, length.
        callback.บ(this.owner, this.item, this.offset, this.length);
    }
}
