/*
 * Scheduled playback task that replaces the whole player queue with one media item. It empties the
 * item queue and the concatenated source, then appends the new item.
 */
package unnamed;

import androidx.media2.common.MediaItem;

import java.util.Collections;
import java.util.Objects;

public class SetPlaylistItemTask extends PlaybackController.ScheduledTask {
    public final PlaybackController owner;
    public final MediaItem mediaItem;

    public SetPlaylistItemTask(final PlaybackController owner, final int delayMs,
                        final boolean repeat, final MediaItem mediaItem) {
        // Qualified super call, needed because ScheduledTask is an inner class and must be bound
        // to the owning controller.
        owner.super(delayMs, repeat);
        this.owner = owner;
        this.mediaItem = mediaItem;
    }

    @Override
    public void run() {
        PlayerWrapper player = owner.session;
        MediaItem item = mediaItem;
        PlayerWrapper.ItemQueue queue = player.itemQueue;
        // A null item fails here, before the queue is cleared, so the current playlist is left as
        // it was.
        Objects.requireNonNull(item);
        queue.clear();
        ConcatSource source = queue.source;
        // Removing the range under the source's lock keeps other code that locks the source from
        // seeing it half emptied.
        synchronized (source) {
            source.removeRange(0, source.getSize());
        }
        queue.appendItems(Collections.singletonList(item));
    }
}
