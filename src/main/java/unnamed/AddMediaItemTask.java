/*
 * A PlaybackController.ScheduledTask that appends one MediaItem to the playlist of the session
 * controller, reached through the outer PlaybackController.
 */
package unnamed;

import androidx.media2.common.FileMediaItem;
import androidx.media2.common.MediaItem;

import java.util.Collections;

public class AddMediaItemTask extends PlaybackController.ScheduledTask {

    public final MediaItem mediaItem;
    public final PlaybackController outer;

    @Override
    public void addToPlaylist() {
        boolean empty = this.outer.session.controller.playlist.size() == 0;
        // A non-empty playlist takes the item through addAll with a one-element list, then the
        // method returns. An empty playlist never gets the item: ฑ and บ are called when it is a
        // FileMediaItem, and the method then always throws IllegalStateException.
        if (!empty) {
            this.outer.session.controller.addAll(Collections.singletonList(mediaItem));
            return;
        }

        if (this.mediaItem instanceof FileMediaItem) {
            FileMediaItem fileItem = (FileMediaItem) this.mediaItem;
            fileItem.ฑ();
            fileItem.บ();
        }

        throw new IllegalStateException();
    }

    public AddMediaItemTask(PlaybackController outer, int index, boolean isAction, MediaItem mediaItem) {
        // The qualified super call supplies the enclosing PlaybackController that the inner
        // ScheduledTask class requires.
        outer.super(index, isAction);
        this.outer = outer;
        this.mediaItem = mediaItem;
    }

}
