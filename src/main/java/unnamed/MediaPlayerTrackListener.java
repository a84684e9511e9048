/*
 * When ว is called with a SessionPlayer.PlayerCallback, reports onTrackDeselected for the stored
 * player, passing the result of นป on the stored track.
 */
package unnamed;

import androidx.media2.common.SessionPlayer;
import androidx.media2.player.MediaPlayer;

public class MediaPlayerTrackListener implements MediaPlayer.ue1aue20 {
  public final MediaPlayer mediaPlayer;
  public final MediaPlayer.ue21ue18 track;

  public MediaPlayerTrackListener(MediaPlayer mediaPlayer, MediaPlayer.ue21ue18 track) {
    this.mediaPlayer = mediaPlayer;
    this.track = track;
  }

  @Override
  public void ว(SessionPlayer.PlayerCallback callback) {
    callback.onTrackDeselected(mediaPlayer, mediaPlayer.นป(track));
  }
}
