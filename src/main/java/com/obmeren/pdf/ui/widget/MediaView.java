/*
 * A FrameLayout that plays a video from a path or an asset. A MediaPlayer draws onto a
 * TextureView, and a placeholder ImageView and an optional title TextView sit over it.
 * onFinishInflate looks up the child views, registers one MediaViewCallbacks object as the texture
 * listener and creates the player with that same object as all six player listeners. setDataSource
 * and setAssertDataSource load the source into the player and into a MediaMetadataRetriever; they
 * start asynchronous preparation only when surfaceReady is already set. play() starts playback
 * only once sourceSet and surfaceReady are both true, and getCurrentFrame reads a frame from the
 * retriever at the player's current position.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.compat.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ResourceUtils;
import unnamed.MediaViewCallbacks;

public final class MediaView extends FrameLayout {
    /**
     * One object serves as the TextureView listener and as every MediaPlayer listener. It is built
     * with a reference to this view.
     */
    public final MediaViewCallbacks callbacks;

    public final String className;

    public ImageView imageView;

    public TextView titleView;

    /**
     * Cleared whenever a new source is assigned; play() needs both this flag and surfaceReady
     * before it starts anything.
     */
    public boolean sourceSet;

    /**
     * Also decides whether createPlayer attaches the surface and whether the source setters call
     * prepareAsync right away.
     */
    public boolean surfaceReady;

    /**
     * Set by play() even when playback cannot start yet, recording that a start was asked for.
     */
    public boolean playRequested;

    /**
     * Handed to a newly created player only when surfaceReady is true.
     */
    public Surface surface;

    public MediaListener listener;

    public MediaPlayer mediaPlayer;

    public MediaMetadataRetriever metadataRetriever;

    /**
     * Delay in milliseconds that play() passes to startPlayback; zero or a negative value starts
     * at once.
     */
    public long startDelay;

    public long loopingInterval;

    public boolean looping;

    public TextureView textureView;

    /**
     * Cleared each time prepareAsync is issued; startPlayback hides the placeholder image only
     * while this is true.
     */
    public boolean frameReady;

    /**
     * Cleared by play().
     */
    public boolean paused;

    /**
     * callbacks is created here so it already exists when onFinishInflate registers it on the
     * texture view.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        String name = MediaView.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "MediaView::class.java.name");
        this.className = name;
        this.callbacks = new MediaViewCallbacks(this);
    }

    /**
     * MediaPlayer reports milliseconds and getFrameAtTime takes microseconds, hence the factor of
     * 1000: a position of 2500 ms asks for the frame at 2,500,000 µs. With no player it asks for
     * time 0, and with no retriever it returns null.
     */
    public final Bitmap getCurrentFrame() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        long currentPosition = 0;
        if (mediaPlayer != null)
            currentPosition = mediaPlayer.getCurrentPosition();
        MediaMetadataRetriever mediaMetadataRetriever = this.metadataRetriever;
        return (mediaMetadataRetriever != null) ? mediaMetadataRetriever
                .getFrameAtTime(currentPosition * 1000L) : null;
    }

    public final long getLoopingInterval() {
        return this.loopingInterval;
    }

    public final long getStartDelay() {
        return this.startDelay;
    }

    /**
     * The image and title views are optional: a view of the wrong type, or a missing one, leaves
     * the field null. The texture view is required, and the not-null check throws if it is absent.
     * The player is created only here, so before inflation the source setters find no player.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View view = findViewById(R.id.image_view);
        if (!(view instanceof ImageView))
            view = null;
        this.imageView = (ImageView)view;
        View titleCandidate = findViewById(R.id.title_view);
        if (!(titleCandidate instanceof TextView))
            titleCandidate = null;
        this.titleView = (TextView)titleCandidate;
        TextureView texture = (TextureView)findViewById(R.id.textureView);
        this.textureView = texture;
        Intrinsics.checkNotNullExpressionValue(texture, "textureView");
        texture.setSurfaceTextureListener(this.callbacks);
        ImageView image = this.imageView;
        if (image != null)
            image.setVisibility(View.VISIBLE);
        createPlayer();
    }

    /**
     * Loads an asset by its path inside the app's assets. A null path, missing Resources or a
     * missing AssetManager returns without touching the player. Any exception, such as a missing
     * asset, is printed and swallowed, which leaves sourceSet false.
     */
    public final void setAssertDataSource(String path) {
        if (path == null)
            return;
        this.sourceSet = false;
        try {
            AssetFileDescriptor playerDescriptor;
            Resources resources = getResources();
            if (resources != null) {
                AssetManager assetManager = resources.getAssets();
                if (assetManager != null) {
                    playerDescriptor = assetManager.openFd(path);
                } else {
                    playerDescriptor = null;
                }
            } else {
                playerDescriptor = null;
            }
            AssetFileDescriptor retrieverDescriptor;
            if (playerDescriptor == null)
                return;
            playerDescriptor.getFileDescriptor();
            MediaPlayer mediaPlayer = this.mediaPlayer;
            // Reset returns the player to the idle state, which setDataSource requires when a
            // source was set before.
            if (mediaPlayer != null)
                mediaPlayer.reset();
            mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null)
                mediaPlayer.setDataSource(playerDescriptor.getFileDescriptor(), playerDescriptor.getStartOffset(), playerDescriptor.getLength());
            // Without a ready surface, preparation is not started here.
            if (this.surfaceReady) {
                this.frameReady = false;
                mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null)
                    mediaPlayer.prepareAsync();
            }
            // The retriever gets its own descriptor for the same asset
            Resources retrieverResources = getResources();
            if (retrieverResources != null) {
                AssetManager assetManager = retrieverResources.getAssets();
                if (assetManager != null) {
                    retrieverDescriptor = assetManager.openFd(path);
                } else {
                    retrieverDescriptor = null;
                }
            } else {
                retrieverDescriptor = null;
            }
            if (retrieverDescriptor != null) {
                MediaMetadataRetriever mediaMetadataRetriever = this.metadataRetriever;
                // The previous retriever is released before a new one replaces it, so only one is
                // held at a time.
                if (mediaMetadataRetriever != null)
                    mediaMetadataRetriever.release();
                this.metadataRetriever = new MediaMetadataRetriever();
                AssetFileDescriptor afd = retrieverDescriptor;
                MediaMetadataRetriever newRetriever = this.metadataRetriever;
                if (newRetriever != null) {
                    newRetriever.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                    return;
                }
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Takes a file path or URI string. Unlike the asset variant, this does not reset the player,
     * so setDataSource succeeds only on an idle player; otherwise the IllegalStateException is
     * printed by the catch below. A null path returns before any state changes.
     */
    public final void setDataSource(String path) {
        if (path == null)
            return;
        this.sourceSet = false;
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null)
                mediaPlayer.setDataSource(path);
            if (this.surfaceReady) {
                this.frameReady = false;
                MediaPlayer preparingPlayer = this.mediaPlayer;
                if (preparingPlayer != null)
                    preparingPlayer.prepareAsync();
            }
            MediaMetadataRetriever mediaMetadataRetriever = this.metadataRetriever;
            if (mediaMetadataRetriever != null)
                mediaMetadataRetriever.release();
            this.metadataRetriever = new MediaMetadataRetriever();
            MediaMetadataRetriever newRetriever = this.metadataRetriever;
            if (newRetriever != null)
                newRetriever.setDataSource(path);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Sets the placeholder shown until playback hides it.
     */
    public final void setDefaultImage(int resId) {
        ImageView imageView = this.imageView;
        if (imageView != null)
            imageView.setImageResource(resId);
    }

    public final void setListener(MediaListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    public final void setLoopingInterval(long interval) {
        this.loopingInterval = interval;
    }

    public final void setStartDelay(long delay) {
        this.startDelay = delay;
    }

    /**
     * Makes the title visible before the lookup, so an unknown id still shows the title, just
     * empty. The text comes from ResourceUtils.resources rather than from this view's own
     * resources.
     */
    public final void setTitleText(int resId) {
        TextView textView = this.titleView;
        if (textView != null)
            textView.setVisibility(View.VISIBLE);
        textView = this.titleView;
        if (textView != null) {
            Resources resources = ResourceUtils.resources;
            CharSequence charSequence = null;
            try {
                charSequence = resources.getText(resId);
            } catch (Throwable th) {
                // a missing resource leaves the title empty
            }
            textView.setText(charSequence == null ? "" : charSequence);
        }
    }

    /**
     * Creates a player if none exists. With a delay above zero the start is posted to the view's
     * handler after that many milliseconds; otherwise it runs at once on the caller's thread.
     */
    public final void startPlayback(long delay) {
        if (this.mediaPlayer == null)
            createPlayer();
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    MediaPlayer mediaPlayer = MediaView.this.mediaPlayer;
                    if (mediaPlayer != null)
                        mediaPlayer.getVideoWidth();
                    mediaPlayer = MediaView.this.mediaPlayer;
                    if (mediaPlayer != null)
                        mediaPlayer.getVideoHeight();
                    mediaPlayer = MediaView.this.mediaPlayer;
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                    // The placeholder stays visible until a frame has been marked ready.
                    if (MediaView.this.frameReady) {
                        ImageView imageView = MediaView.this.imageView;
                        if (imageView != null)
                            imageView.setVisibility(View.GONE);
                    }
                } catch (Exception exception) {
                    // playback errors are ignored
                }
            }
        };
        if (delay > 0L) {
            getHandler().postDelayed(runnable, delay);
        } else {
            runnable.run();
        }
    }

    /**
     * When the source or surface is not ready yet, this only records the request and returns. A
     * player that is already playing is left alone, and a null player is created by startPlayback.
     */
    public final void play() {
        this.paused = false;
        this.playRequested = true;
        if (this.sourceSet && this.surfaceReady) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                startPlayback(this.startDelay);
                return;
            }
        } else {
            return;
        }
    }

    /**
     * The surface is attached only when it already exists. The same callbacks object receives
     * completion, error, info, prepared, seek and size events. The field is assigned last, after
     * all listeners are set.
     */
    public final void createPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        if (this.surfaceReady)
            mediaPlayer.setSurface(this.surface);
        mediaPlayer.setOnCompletionListener(this.callbacks);
        mediaPlayer.setOnErrorListener(this.callbacks);
        mediaPlayer.setOnInfoListener(this.callbacks);
        mediaPlayer.setOnPreparedListener(this.callbacks);
        mediaPlayer.setOnSeekCompleteListener(this.callbacks);
        mediaPlayer.setOnVideoSizeChangedListener(this.callbacks);
        setDataSource(null);
        this.mediaPlayer = mediaPlayer;
    }

    public final void setDefaultImage(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        ImageView imageView = this.imageView;
        if (imageView != null)
            imageView.setImageBitmap(bitmap);
    }

    /**
     * Same setup as the two-argument constructor, with a default style attribute.
     */
    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        String name = MediaView.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "MediaView::class.java.name");
        this.className = name;
        this.callbacks = new MediaViewCallbacks(this);
    }

    /**
     * Unlike the resource-id variant, a null string is rejected by the check instead of showing an
     * empty title.
     */
    public final void setTitleText(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        TextView textView = this.titleView;
        if (textView != null)
            textView.setVisibility(View.VISIBLE);
        textView = this.titleView;
        if (textView != null)
            textView.setText(content);
    }

    /**
     * Joins every MediaPlayer listener with both surface callbacks, so a single object can be
     * registered for all of them.
     */
    public static interface MediaListener extends MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {}

    /**
     * Does nothing in response to any event. onError returns true, marking errors as handled so
     * MediaPlayer does not follow up with onCompletion. onInfo returns false, marking info as
     * unhandled. onSurfaceTextureDestroyed returns false, so the TextureView does not release the
     * SurfaceTexture itself.
     */
    public static class EmptyMediaListener implements MediaListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {}

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {}

        @Override
        public void surfaceCreated(SurfaceHolder holder) {}

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {}

        @Override
        public void onCompletion(MediaPlayer mp) {}

        @Override
        public void onPrepared(MediaPlayer mp) {}

        @Override
        public void onSeekComplete(MediaPlayer mp) {}
    }
}
