/*
 * Adapts a media2 VideoView to the VideoPresenter.View interface by holding it in a final field.
 */
package unnamed;

import androidx.media2.widget.VideoView;

public class VideoViewHolder implements VideoPresenter.View {
    public final VideoView view;

    public VideoViewHolder(VideoView view) {
        this.view = view;
    }
}
