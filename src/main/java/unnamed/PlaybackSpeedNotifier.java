/*
 * Captures a player and a speed so each callback it is given can be told of that playback speed
 * change.
 */
package unnamed;

import androidx.media2.common.SessionPlayer;
import androidx.media2.player.MediaPlayer;

public class PlaybackSpeedNotifier implements MediaPlayer.SessionPlayerCallbackNotifier {
    public final MediaPlayer player;
    public final float speed;

    public PlaybackSpeedNotifier(MediaPlayer player, float speed) {
        this.player = player;
        this.speed = speed;
    }

    @Override
    public void callCallback(SessionPlayer.PlayerCallback callback) {
        callback.onPlaybackSpeedChanged(player, speed);
    }
}
