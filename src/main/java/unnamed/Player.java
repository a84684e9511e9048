/*
 * Declares a player that exposes a timeline, int indices, long positions and a nested listener
 * interface of eight callbacks. The deprecated adapter gives empty bodies to three of those
 * callbacks.
 */
package unnamed;

import androidx.media2.exoplayer.external.ExoPlaybackException;
import androidx.media2.exoplayer.external.source.TrackGroupArray;

public interface Player {

  /**
   * Listener of changes in player state.
   */
  interface PlayerEventListener {

	void onTimelineChanged(ue1eue21ue10 timeline, Object manifest, int reason);

	void onTracksChanged(
			TrackGroupArray trackGroups, ue1fue1aue2e trackSelections);

	void ศ(boolean isLoading);

	void onPlayerStateChanged(boolean playWhenReady, int playbackState);

	void รห(int repeatMode);

	void onPlaybackParametersChanged(ConnectionState connectionState);

	void onPlayerError(ExoPlaybackException error);

	void อ();
  }

  /**
   * A partial implementation of {@link PlayerEventListener} with empty implementations of some
   * callbacks.
   */
  @Deprecated
  abstract class PlayerEventAdapter implements PlayerEventListener {

    /**
     * onTracksChanged, onPlayerStateChanged, รห, onPlayerError and อ stay abstract, so a concrete
     * subclass still has to implement them.
     */
    @Override
    public void onPlaybackParametersChanged(ConnectionState connectionState) {}

    @Override
    public void ศ(boolean isLoading) {}

    @Override
    public void onTimelineChanged(
        ue1eue21ue10 timeline, Object manifest, int reason) {}

  }

  int ด();

  ue1eue21ue10 ส();

  int ฮ();

  int ศ();

  long ถ();

  /**
   * Returns the current playback position.
   */
  long getCurrentPosition();

  long ว();
}
