/*
 * Forwards a session's current play-when-ready flag and its player's playback state to each
 * listener passed to onEvent. Both values are read at call time, not when the forwarder is built.
 */
package unnamed;

public final class SessionEventForwarder implements ExoEventDispatcher.ErrorListener {
    public final PlaybackSession.Session source;

    @Override
    public void onEvent(Player.PlayerListener listener) {
        PlaybackSession.Session session = this.source;
        listener.onPlayerStateChanged(session.playWhenReady, session.player.playbackState);
    }

    public SessionEventForwarder(PlaybackSession.Session session) {
        this.source = session;
    }
}
