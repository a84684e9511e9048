/*
 * Video surface listener that only holds its VideoView and declares no methods of its own.
 */
package unnamed;

import androidx.media2.widget.VideoView;

public class VideoViewListener implements VideoSurface.Listener {
    public final VideoView videoView;

    public VideoViewListener(VideoView videoView) {
        this.videoView = videoView;
    }
}
