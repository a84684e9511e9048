/*
 * Acts as the single listener for a MediaView's texture, surface-holder and MediaPlayer events. It
 * updates the view's public state fields and then forwards each event to view.listener when one is
 * set. Surface and player state can arrive in either order: a surface that appears after the
 * player exists is attached here, and a prepared player starts only when play was requested and
 * the view is not paused. Looping is done by restarting after completion rather than by the player
 * itself.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.obmeren.pdf.ui.widget.MediaView;

/**
 * The player and surface listener of a MediaView: it keeps the view's surface and player state
 * in step (surface ready, source prepared, first frame shown, looping) and passes every event on
 * to the view's own listener.
 */
public final class MediaViewCallbacks implements MediaView.MediaListener {
    public final MediaView view;

    public MediaViewCallbacks(MediaView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        view.surface = new Surface(texture);
        view.surfaceReady = true;
        MediaPlayer player = view.mediaPlayer;
        if (player != null) {
            // Attaches the new surface only when a player already exists; no player gets a surface
            // here otherwise.
            player.setSurface(view.surface);
        }
        if (view.listener != null) view.listener.onSurfaceTextureAvailable(texture, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        view.surfaceReady = false;
        if (view.surface != null) {
            // Returning true below tells the TextureView that its SurfaceTexture may be released.
            // The Surface that wraps it is released first so that it does not outlive it.
            view.surface.release();
            view.surface = null;
        }
        if (view.listener != null) view.listener.onSurfaceTextureDestroyed(texture);
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (view.listener != null) view.listener.onSurfaceTextureSizeChanged(texture, width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // The first drawn frame replaces the still image.
        if (!view.frameReady) {
            view.frameReady = true;
            // frameReady is set even when the still image stays visible. A first frame drawn while
            // the player is not playing therefore never hides the image later.
            if (view.imageView != null && view.mediaPlayer != null && view.mediaPlayer.isPlaying()) {
                view.imageView.setVisibility(View.GONE);
            }
        }
        if (view.listener != null) view.listener.onSurfaceTextureUpdated(texture);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.sourceSet = true;
        // The player's own looping is turned off so that onCompletion fires on every run. The view
        // can then wait loopingInterval between runs.
        mp.setLooping(false);
        // A play request made before preparing ended is honoured here with startDelay, unless the
        // view was paused in the meantime.
        if (view.playRequested && !view.paused) {
            view.startPlayback(view.startDelay);
        }
        if (view.listener != null) view.listener.onPrepared(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A looping view starts again after its interval instead of reporting the end.
        if (view.looping) {
            // For a looping view, completion is never forwarded, so its listener does not hear an
            // end while looping is on.
            view.startPlayback(view.loopingInterval);
            return;
        }
        if (view.listener != null) view.listener.onCompletion(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // With no listener the error counts as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return view.listener == null || view.listener.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // With no listener the info is reported as unhandled.
        return view.listener != null && view.listener.onInfo(mp, what, extra);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (view.listener != null) view.listener.onSeekComplete(mp);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (view.listener != null) view.listener.onVideoSizeChanged(mp, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (view.listener != null) view.listener.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (view.listener != null) view.listener.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (view.listener != null) view.listener.surfaceDestroyed(holder);
    }
}
