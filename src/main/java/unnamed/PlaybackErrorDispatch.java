/*
 * Captures one ExoPlaybackException and delivers it to each listener it is dispatched to, through
 * onPlayerError; the same error can go to many listeners.
 */
package unnamed;

import androidx.media2.exoplayer.external.ExoPlaybackException;

public final class PlaybackErrorDispatch implements ConfigCallbacks.ErrorListener {
    public final ExoPlaybackException error;

    public PlaybackErrorDispatch(ExoPlaybackException error2) {
        this.error = error2;
    }

    @Override
    public void dispatch(PlayerEvents.Listener listener) {
        listener.onPlayerError(this.error);
    }
}
