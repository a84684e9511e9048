/*
 * Makes one MediaItem current. Under the lock on player.บภ it calls มธ.ว, empties อภ, stores the
 * item in รห, and sets บฑ to null and นพ to -1. It then returns the futures that หย produces for
 * the item.
 */
package unnamed;

import androidx.media2.common.MediaItem;
import androidx.media2.common.SessionPlayer;
import androidx.media2.player.MediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SetMediaItemOperation extends MediaPlayer.ue25<SessionPlayer.ue2e> {

    public final MediaPlayer player;
    public final MediaItem item;

    public SetMediaItemOperation(MediaPlayer mediaPlayer, Executor executor, MediaItem item) {
        super(executor, false);
        this.player = mediaPlayer;
        this.item = item;
    }

    @Override
    public List<ResultFuture<SessionPlayer.ue2e>> อ() {
        List<ResultFuture<SessionPlayer.ue2e>> list = new ArrayList<>();
        MediaPlayer mediaPlayer;
        MediaItem currentItem;
        synchronized (player.บภ) {
            player.มธ.ว();
            player.อภ.clear();
            mediaPlayer = player;
            currentItem = mediaPlayer.รห = this.item;
            mediaPlayer.บฑ = null;
            mediaPlayer.นพ = -1;
        }
        // หย runs after the lock is released, using the item captured inside it.
        list.addAll(mediaPlayer.หย(currentItem, null));
        return list;
    }
}
