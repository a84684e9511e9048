/*
 * Pairs a media player with its audio attributes so that, for each session player callback it is
 * given, that callback receives an attributes-changed event carrying exactly this player and
 * attributes pair.
 */
package unnamed;

import androidx.media.AudioAttributesCompat;
import androidx.media2.common.SessionPlayer;
import androidx.media2.player.MediaPlayer;

public class AudioAttributesListener implements MediaPlayer.SessionPlayerCallbackNotifier {
  public final AudioAttributesCompat attributes;
  public final MediaPlayer player;

  public AudioAttributesListener(MediaPlayer player, AudioAttributesCompat attributes) {
    this.player = player;
    this.attributes = attributes;
  }

  @Override
  public void callCallback(SessionPlayer.PlayerCallback callback) {
    callback.onAudioAttributesChanged(player, attributes);
  }
}
