/*
 * Deferred player callback that, when applied, reports one media item together with two int values
 * to a given callback.
 */
package unnamed;

import androidx.media2.common.MediaItem;
import androidx.media2.player.MediaPlayer2;

public class MediaItemCommand implements PlaybackController.CallbackAction {
    public final MediaItem mediaItem;
    public final int startPosition;
    public final int endPosition;
    public final PlaybackController player;

    /**
     * i is stored as startPosition and i2 as endPosition, unchanged.
     */
    public MediaItemCommand(PlaybackController player, MediaItem mediaItem, int i, int i2) {
        this.player = player;
        this.mediaItem = mediaItem;
        this.startPosition = i;
        this.endPosition = i2;
    }

    @Override
    public void apply(MediaPlayer2.ue2e callback) {
        callback.ศ(this.player, this.mediaItem, this.startPosition, this.endPosition);
    }
}
