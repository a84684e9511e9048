/*
 * Snapshot of playback state. Ten fields are final, while the buffered position, buffered duration
 * and playback position are volatile and can be updated in place. The copy methods return new
 * instances that change a few fields and carry the rest over. createInitial builds the starting
 * state around an empty timeline and the placeholder period id.
 */
package unnamed;

import androidx.media2.exoplayer.external.source.TrackGroupArray;

import unnamed.MediaSource.MediaPeriodId;

/**
 * Information about an ongoing playback.
 */
public final class PlaybackInfo {

    /**
     * Placeholder period id.
     */
    public static final MediaPeriodId dummyPeriodId = new MediaPeriodId(new Object());

    public final Timeline timeline;
    public final Object manifest;
    public final MediaPeriodId periodId;
    public final long requestedContentPositionUs;
    public final long contentPositionUs;
    public final int playbackState;
    public final boolean isLoading;
    public final TrackGroupArray trackGroups;
    public final SlotSet trackSelectorResult;
    public final MediaPeriodId loadingPeriodId;

    /**
     * Volatile writes are seen at once by other threads that read the same instance, with no
     * locking.
     */
    public volatile long bufferedPositionUs;
    public volatile long totalBufferedDurationUs;
    public volatile long positionUs;

    /**
     * Stores every argument as given, with no checks.
     */
    public PlaybackInfo(
            Timeline timeline,
            Object manifest,
            MediaPeriodId periodId,
            long requestedContentPositionUs,
            long contentPositionUs,
            int playbackState,
            boolean isLoading,
            TrackGroupArray trackGroups,
            SlotSet trackSelectorResult,
            MediaPeriodId loadingPeriodId,
            long bufferedPositionUs,
            long totalBufferedDurationUs,
            long positionUs) {
        this.timeline = timeline;
        this.manifest = manifest;
        this.periodId = periodId;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.contentPositionUs = contentPositionUs;
        this.playbackState = playbackState;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.loadingPeriodId = loadingPeriodId;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.positionUs = positionUs;
    }

    /**
     * Requested, buffered and playback positions all start at startPositionUs. The content
     * position starts at Long.MIN_VALUE + 1, and the buffered duration starts at 0.
     */
    public static PlaybackInfo createInitial(long startPositionUs, SlotSet emptyTrackSelectorResult) {
        return new PlaybackInfo(
                Timeline.EMPTY,
                /* manifest= */ null,
                dummyPeriodId,
                /* requestedContentPositionUs= */ startPositionUs,
                /* contentPositionUs= (unset) */ -9223372036854775807L,
                /* playbackState= */ 1,
                /* isLoading= */ false,
                TrackGroupArray.EMPTY,
                emptyTrackSelectorResult,
                /* loadingMediaPeriodId= */ dummyPeriodId,
                /* bufferedPositionUs= */ startPositionUs,
                /* totalBufferedDurationUs= */ 0,
                /* positionUs= */ startPositionUs);
    }

    public PlaybackInfo copyWithNewPosition(
            MediaPeriodId periodId,
            long positionUs,
            long contentPositionUs,
            long totalBufferedDurationUs) {
        // The requested content position and the playback position both take positionUs. The old
        // buffered position is kept, and only totalBufferedDurationUs comes from the argument.
        return new PlaybackInfo(
                timeline,
                manifest,
                periodId,
                /* requestedContentPositionUs= */ positionUs,
                periodId.isAd() ? contentPositionUs : -9223372036854775807L,
                playbackState,
                isLoading,
                trackGroups,
                trackSelectorResult,
                loadingPeriodId,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs);
    }

    public PlaybackInfo copyWithTrackInfo(TrackGroupArray trackGroups, SlotSet trackSelectorResult) {
        // Only the track groups and selector result change. The volatile positions are copied as
        // they read at this moment, so later updates to this instance do not reach the copy.
        return new PlaybackInfo(
                timeline,
                manifest,
                periodId,
                requestedContentPositionUs,
                contentPositionUs,
                playbackState,
                isLoading,
                trackGroups,
                trackSelectorResult,
                loadingPeriodId,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs);
    }

    /**
     * Returns a period id built from the timeline's first window, or the placeholder id for an
     * empty timeline.
     */
    public MediaPeriodId getCurrentPeriodId(boolean shuffle, Timeline.Period period) {
        // An empty timeline returns early, before any window or period is looked up.
        if (timeline.isEmpty()) {
            return dummyPeriodId;
        }
        Timeline timeline = this.timeline;
        // Takes the first window for the given shuffle mode and uses its first period's index for
        // the uid lookup.
        int periodIndex = timeline.getWindow(timeline.getFirstWindowIndex(shuffle), period).firstPeriodIndex;
        // For example, if the first window's firstPeriodIndex is 2, the id wraps the uid of period
        // 2.
        return new MediaPeriodId(this.timeline.getUidOfPeriod(periodIndex));
    }
}
