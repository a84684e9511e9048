package unnamed;

import androidx.media2.common.MediaItem;
import androidx.media2.common.SessionPlayer;
import androidx.media2.player.MediaPlayer;

/**
 * Keeps a MediaItem and a player instance, to call the listener with this item
 */
public class CurrentMediaItemNotifier implements MediaPlayer.ue1aue20 {
    public final MediaPlayer player;
    public final MediaItem item;

    public CurrentMediaItemNotifier(MediaPlayer player, MediaItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public void ว(SessionPlayer.PlayerCallback listener) {
        // Every listener passed in receives the same player and item pair captured at
        // construction.
        listener.onCurrentMediaItemChanged(player, item);
    }
}
