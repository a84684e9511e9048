/*
 * Defines the abstract contract for a renderer: subclasses react to state changes and build a
 * SlotSet from the renderer array, the track groups, a media period id and the timeline.
 */
package unnamed;

import androidx.media2.exoplayer.external.ExoPlaybackException;
import androidx.media2.exoplayer.external.source.TrackGroupArray;

public abstract class BaseRenderer {
    public TransferMeter mediaClock;
    public Listener trackInfo;

    public interface Listener {
    }

    public abstract void onStateChanged(Object obj);
    public abstract SlotSet render(BaseRendererImpl[] player, TrackGroupArray trackGroups, MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) throws ExoPlaybackException;
}
