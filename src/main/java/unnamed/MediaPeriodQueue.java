/*
 * Keeps a chain of media period holders linked through next, with playing at the front and loading
 * at the tail, and builds the MediaPeriodInfo for whichever period should follow under the current
 * timeline, repeat mode and shuffle flag. The period and window fields are scratch objects that
 * timeline lookups fill in, so each method fetches the period it needs again before reading from
 * it. Window sequence numbers come from a counter. They are reused for periods already queued, and
 * also for the front period remembered by clear or when the queue empties, so that one window
 * keeps one number. removeAfter is the shared routine that trims the tail and moves reading back
 * when needed.
 */
package unnamed;

import android.util.Pair;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.util.Objects;

public final class MediaPeriodQueue {
    /**
     * Passed with repeatMode to each getNextWindowIndex call that decides which period comes next.
     */
    public boolean shuffleModeEnabled;
    /**
     * Counts the holders from playing to loading; advancePlayingPeriod and removeAfter decrement
     * it, and clear resets it to 0.
     */
    public int size;
    public MediaPeriodHolder playing;
    public MediaPeriodHolder loading;
    public MediaPeriodHolder reading;
    public int repeatMode;
    public Timeline timeline = Timeline.EMPTY;
    public final Timeline.Period period = new Timeline.Period();
    public final Timeline.Window window = new Timeline.Window();
    /**
     * Source of fresh window sequence numbers: each allocation takes the current value and then
     * increments it.
     */
    public long nextWindowSequenceNumber;
    /**
     * Front period saved by clear, and by advancePlayingPeriod when the last holder goes;
     * resolveMediaPeriodId reuses its number for periods in the same window.
     */
    public Object oldFrontPeriodUid;
    public long oldFrontPeriodWindowSequenceNumber;

    /**
     * Releases every holder and empties the queue. With z true the front uid is kept for
     * resolveMediaPeriodId, with z false it is forgotten, but the front's sequence number is
     * stored either way.
     */
    public void clear(boolean z) {
        MediaPeriodHolder frontPeriod = getFrontPeriod();
        if (frontPeriod != null) {
            Object obj = frontPeriod.uid;
            if (!z) {
                obj = null;
            }
            this.oldFrontPeriodUid = obj;
            this.oldFrontPeriodWindowSequenceNumber = frontPeriod.info.id.windowSequenceNumber;
            // removeAfter releases only the holders behind its argument, so the front holder is
            // released here first.
            frontPeriod.release();
            removeAfter(frontPeriod);
        } else if (!z) {
            this.oldFrontPeriodUid = null;
        }
        this.loading = null;
        this.playing = null;
        this.reading = null;
        this.size = 0;
    }

    /**
     * Recomputes the info of a period that is already queued: the id and positions are copied,
     * while the duration and both last-flags are derived again.
     */
    public MediaPeriodInfo getFollowingPeriodInfo(MediaPeriodInfo mediaPeriodInfo) {
        long j;
        long j2;
        MediaPeriodIds.MediaPeriodId mediaPeriodId = mediaPeriodInfo.id;
        // isLastInPeriod holds only for content that has no following ad group (nextAdGroupIndex
        // -1).
        boolean z = (mediaPeriodId.isAd() || mediaPeriodId.nextAdGroupIndex != -1) ? false : true;
        boolean isLastInTimeline = isLastInTimeline(mediaPeriodId, z);
        this.timeline.getPeriodByUid(mediaPeriodInfo.id.periodUid, this.period);
        if (mediaPeriodId.isAd()) {
            j2 = this.period.getAdDurationUs(mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup);
        } else {
            long j3 = mediaPeriodInfo.endPositionUs;
            // An end of Long.MIN_VALUE + 1 or Long.MIN_VALUE gives no length, so the whole period
            // duration is used; any other end becomes the duration.
            if (j3 == -9223372036854775807L || j3 == Long.MIN_VALUE) {
                j2 = this.period.durationUs;
            } else {
                j = j3;
                return new MediaPeriodInfo(mediaPeriodId, mediaPeriodInfo.startPositionUs, mediaPeriodInfo.requestedContentPositionUs, mediaPeriodInfo.endPositionUs, j, z, isLastInTimeline);
            }
        }
        j = j2;
        return new MediaPeriodInfo(mediaPeriodId, mediaPeriodInfo.startPositionUs, mediaPeriodInfo.requestedContentPositionUs, mediaPeriodInfo.endPositionUs, j, z, isLastInTimeline);
    }

    /**
     * Builds an id for position j and picks the window sequence number in this order: the
     * remembered old front number if that uid is still in the timeline and in the same window,
     * then a queued holder with the same uid, then a queued holder in the same window, and only
     * then a fresh number.
     */
    public MediaPeriodIds.MediaPeriodId resolveMediaPeriodId(Object obj, long j) {
        // The window index is captured first, because the lookups below overwrite this.period.
        int windowIndex = this.timeline.getPeriodByUid(obj, this.period).windowIndex;
        long windowSequenceNumber;
        int oldFrontPeriodIndex;
        Object oldUid = this.oldFrontPeriodUid;
        if (oldUid != null && (oldFrontPeriodIndex = this.timeline.getIndexOfPeriod(oldUid)) != -1
                && this.timeline.getPeriodAt(oldFrontPeriodIndex, this.period).windowIndex == windowIndex) {
            windowSequenceNumber = this.oldFrontPeriodWindowSequenceNumber;
        } else {
            // Reuse the sequence number of a queued period with the same uid, then of one in the same window.
            search:
            {
                for (MediaPeriodHolder mediaPeriodHolder = getFrontPeriod(); mediaPeriodHolder != null; mediaPeriodHolder = mediaPeriodHolder.next) {
                    if (mediaPeriodHolder.uid.equals(obj)) {
                        windowSequenceNumber = mediaPeriodHolder.info.id.windowSequenceNumber;
                        break search;
                    }
                }
                for (MediaPeriodHolder mediaPeriodHolder = getFrontPeriod(); mediaPeriodHolder != null; mediaPeriodHolder = mediaPeriodHolder.next) {
                    int indexOfPeriod = this.timeline.getIndexOfPeriod(mediaPeriodHolder.uid);
                    if (indexOfPeriod != -1 && this.timeline.getPeriodAt(indexOfPeriod, this.period).windowIndex == windowIndex) {
                        windowSequenceNumber = mediaPeriodHolder.info.id.windowSequenceNumber;
                        break search;
                    }
                }
                windowSequenceNumber = this.nextWindowSequenceNumber;
                this.nextWindowSequenceNumber = 1L + windowSequenceNumber;
            }
        }
        return resolveMediaPeriodId(obj, j, windowSequenceNumber);
    }

    /**
     * Falls back to loading while nothing is playing.
     */
    public MediaPeriodHolder getFrontPeriod() {
        return hasPlayingPeriod() ? this.playing : this.loading;
    }

    public boolean hasPlayingPeriod() {
        return this.playing != null;
    }

    /**
     * Only a prepared loading holder is asked. j is a renderer time, and subtracting the holder's
     * offset gives the period's own time, e.g. 12_000_000 - 10_000_000 = 2_000_000.
     */
    public void reevaluateBuffer(long j) {
        MediaPeriodHolder mediaPeriodHolder = this.loading;
        if (mediaPeriodHolder != null) {
            AppCompatDelegateImpl.ConfigurationImplApi17.มธ(mediaPeriodHolder.isLoadingHolder());
            if (mediaPeriodHolder.prepared) {
                mediaPeriodHolder.mediaPeriod.reevaluateBuffer(j - mediaPeriodHolder.rendererPositionOffsetUs);
            }
        }
    }

    /**
     * Moves playing one holder forward, releasing the old one and moving reading past it if the
     * two coincided. With no playing holder it instead promotes loading to both playing and
     * reading, and leaves size unchanged.
     */
    public MediaPeriodHolder advancePlayingPeriod() {
        MediaPeriodHolder mediaPeriodHolder = this.playing;
        if (mediaPeriodHolder != null) {
            if (mediaPeriodHolder == this.reading) {
                this.reading = mediaPeriodHolder.next;
            }
            mediaPeriodHolder.release();
            int i = this.size - 1;
            this.size = i;
            // When the last holder goes, loading is cleared and the holder's uid and sequence
            // number are remembered, so a period resolved later in that window keeps its number.
            if (i == 0) {
                this.loading = null;
                MediaPeriodHolder mediaPeriodHolder2 = this.playing;
                this.oldFrontPeriodUid = mediaPeriodHolder2.uid;
                this.oldFrontPeriodWindowSequenceNumber = mediaPeriodHolder2.info.id.windowSequenceNumber;
            }
            this.playing = this.playing.next;
        } else {
            MediaPeriodHolder mediaPeriodHolder3 = this.loading;
            this.playing = mediaPeriodHolder3;
            this.reading = mediaPeriodHolder3;
        }
        return this.playing;
    }

    /**
     * Builds the info of the period that should follow the holder, or returns null when it can't
     * be determined yet. j6 is how far the buffer reaches past j: an offset of 10_000_000 plus a
     * duration of 5_000_000 at j 12_000_000 gives 3_000_000.
     */
    public final MediaPeriodInfo getUpdatedPeriodInfo(MediaPeriodHolder mediaPeriodHolder, long j) {
        MediaPeriodInfo mediaPeriodInfo = mediaPeriodHolder.info;
        long j6 = (mediaPeriodHolder.rendererPositionOffsetUs + mediaPeriodInfo.durationUs) - j;
        long j2 = 0L;
        // At the end of a period, move to the next period index under the repeat and shuffle
        // settings; -1 means that none follows.
        if (mediaPeriodInfo.isLastInPeriod) {
            int indexOfPeriod = this.timeline.getIndexOfPeriod(mediaPeriodInfo.id.periodUid);
            int nextWindowIndex = this.timeline.getNextWindowIndex(indexOfPeriod, this.period, this.window, this.repeatMode, this.shuffleModeEnabled);
            if (nextWindowIndex == -1) {
                return null;
            }
            int i = this.timeline.getPeriod(nextWindowIndex, this.period, true).windowIndex;
            Object obj = this.period.uid;
            long j3 = mediaPeriodInfo.id.windowSequenceNumber;
            // Only a period that starts its window needs a default position, projected forward by
            // the buffered time. It takes the next holder's sequence number if that holder has the
            // same uid, and a fresh number otherwise. Any other period starts at 0 and keeps the
            // current number.
            if (this.timeline.getWindowByIndex(i, this.window).firstPeriodIndex == nextWindowIndex) {
                Pair periodPosition = this.timeline.getPeriodPosition(this.window, this.period, i, -9223372036854775807L, Math.max(0L, j6));
                if (periodPosition == null) {
                    return null;
                }
                obj = periodPosition.first;
                j2 = ((Long) periodPosition.second).longValue();
                MediaPeriodHolder mediaPeriodHolder2 = mediaPeriodHolder.next;
                if (mediaPeriodHolder2 == null || !mediaPeriodHolder2.uid.equals(obj)) {
                    j3 = this.nextWindowSequenceNumber;
                    this.nextWindowSequenceNumber = 1 + j3;
                } else {
                    j3 = mediaPeriodHolder2.info.id.windowSequenceNumber;
                }
            }
            return getPeriodInfoForId(resolveMediaPeriodId(obj, j2, j3), j2, j2);
        }
        MediaPeriodIds.MediaPeriodId mediaPeriodId = mediaPeriodInfo.id;
        this.timeline.getPeriodByUid(mediaPeriodId.periodUid, this.period);
        if (mediaPeriodId.isAd()) {
            int i2 = mediaPeriodId.adGroupIndex;
            AdPlaybackState.AdGroup[] adGroups = this.period.adPlaybackState.adGroups;
            int i3 = adGroups[i2].count;
            // A count of -1, or a next ad that isn't available, leaves the following info
            // undetermined.
            if (i3 == -1) {
                return null;
            }
            int i4 = mediaPeriodId.adIndexInAdGroup;
            int nextAdIndexToPlay = adGroups[i2].getNextAdIndexToPlay(i4);
            if (nextAdIndexToPlay < i3) {
                if (this.period.isAdAvailable(i2, nextAdIndexToPlay)) {
                    return getAdPeriodInfo(mediaPeriodId.periodUid, i2, nextAdIndexToPlay, mediaPeriodInfo.requestedContentPositionUs, mediaPeriodId.windowSequenceNumber);
                }
                return null;
            }
            // After the group's last ad, content resumes at the requested position. When the only
            // ad group is at time 0, the start is instead the window default, projected by the
            // buffered time.
            long j7 = mediaPeriodInfo.requestedContentPositionUs;
            if (this.period.adPlaybackState.adGroupCount == 1 && this.period.getAdGroupTimeUs(0) == 0L) {
                Timeline timeline = this.timeline;
                Pair periodPosition2 = timeline.getPeriodPosition(this.window, this.period, this.period.windowIndex, -9223372036854775807L, Math.max(0L, j6));
                if (periodPosition2 == null) {
                    return null;
                }
                j7 = ((Long) periodPosition2.second).longValue();
            }
            return getContentPeriodInfo(mediaPeriodId.periodUid, j7, mediaPeriodId.windowSequenceNumber);
        }
        // For content, an ad group at the info's end leads to that group's first playable ad if it
        // is available; with no such group, content follows, starting at the current duration.
        int i5 = this.period.getAdGroupIndexForPositionUs(mediaPeriodInfo.endPositionUs);
        if (i5 == -1) {
            return getContentPeriodInfo(mediaPeriodId.periodUid, mediaPeriodInfo.durationUs, mediaPeriodId.windowSequenceNumber);
        }
        int firstAdIndexToPlay = this.period.getFirstAdIndexToPlay(i5);
        if (this.period.isAdAvailable(i5, firstAdIndexToPlay)) {
            return getAdPeriodInfo(mediaPeriodId.periodUid, i5, firstAdIndexToPlay, mediaPeriodInfo.durationUs, mediaPeriodId.windowSequenceNumber);
        }
        return null;
    }

    /**
     * Checks the queued holders against the order that the current repeat and shuffle settings
     * give. It walks from the front period by period, jumping to the last holder of each period.
     * At the first holder that isn't the expected next period, it cuts the queue there and
     * recomputes the info of the last holder it keeps. It returns false only when the reading
     * holder was removed while a holder is playing; an empty queue returns true.
     */
    public final boolean updateQueueForPlaybackMode() {
        MediaPeriodHolder lastValidHolder = getFrontPeriod();
        if (lastValidHolder == null) {
            return true;
        }
        int periodIndex = this.timeline.getIndexOfPeriod(lastValidHolder.uid);
        while (true) {
            periodIndex = this.timeline.getNextWindowIndex(periodIndex, this.period, this.window, this.repeatMode, this.shuffleModeEnabled);
            MediaPeriodHolder nextHolder;
            // Skip to the last holder of the current period.
            while (true) {
                nextHolder = lastValidHolder.next;
                if (nextHolder == null || lastValidHolder.info.isLastInPeriod) {
                    break;
                }
                lastValidHolder = nextHolder;
            }
            if (periodIndex == -1 || nextHolder == null || this.timeline.getIndexOfPeriod(nextHolder.uid) != periodIndex) {
                boolean readingRemoved = removeAfter(lastValidHolder);
                lastValidHolder.info = getFollowingPeriodInfo(lastValidHolder.info);
                return !(readingRemoved && hasPlayingPeriod());
            }
            lastValidHolder = nextHolder;
        }
    }

    /**
     * An ad id gives ad info with content position j if that ad is available, and null otherwise;
     * a content id gives content info starting at j2.
     */
    public final MediaPeriodInfo getPeriodInfoForId(MediaPeriodIds.MediaPeriodId mediaPeriodId, long j, long j2) {
        this.timeline.getPeriodByUid(mediaPeriodId.periodUid, this.period);
        if (mediaPeriodId.isAd()) {
            if (!this.period.isAdAvailable(mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup)) {
                return null;
            }
            return getAdPeriodInfo(mediaPeriodId.periodUid, mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup, j, mediaPeriodId.windowSequenceNumber);
        }
        return getContentPeriodInfo(mediaPeriodId.periodUid, j2, mediaPeriodId.windowSequenceNumber);
    }

    /**
     * Gives an ad id, using the group's first ad to play, when getAdGroupIndexForPositionUs(j)
     * returns a group; otherwise gives a content id that records the next ad group after j.
     */
    public final MediaPeriodIds.MediaPeriodId resolveMediaPeriodId(Object obj, long j, long j2) {
        this.timeline.getPeriodByUid(obj, this.period);
        int adGroupIndexForPositionUs = this.period.getAdGroupIndexForPositionUs(j);
        if (adGroupIndexForPositionUs == -1) {
            return new MediaPeriodIds.MediaPeriodId(obj, j2, this.period.getAdGroupIndexAfterPositionUs(j));
        }
        return new MediaPeriodIds.MediaPeriodId(obj, adGroupIndexForPositionUs, this.period.getFirstAdIndexToPlay(adGroupIndexForPositionUs), j2);
    }

    /**
     * Ad info always starts at 0, carries j as the content position to resume at, and is never
     * marked last in its period or timeline.
     */
    public final MediaPeriodInfo getAdPeriodInfo(Object obj, int i, int i2, long j, long j2) {
        MediaPeriodIds.MediaPeriodId mediaPeriodId = new MediaPeriodIds.MediaPeriodId(obj, i, i2, j2);
        long adDurationUs = this.timeline.getPeriodByUid(obj, this.period).getAdDurationUs(i, i2);
        if (i2 == this.period.adPlaybackState.adGroups[i].getNextAdIndexToPlay(-1)) {
            Objects.requireNonNull(this.period.adPlaybackState);
        }
        return new MediaPeriodInfo(mediaPeriodId, 0L, j, -9223372036854775807L, adDurationUs, false, false);
    }

    /**
     * Reads this.period without fetching it again, so the caller must already have loaded the
     * period for obj. The end is the time of the next ad group after j, else Long.MIN_VALUE + 1.
     * The duration is that end, or the period duration: starting at 10_000_000 with an ad group at
     * 30_000_000 gives both end and duration 30_000_000.
     */
    public final MediaPeriodInfo getContentPeriodInfo(Object obj, long j, long j2) {
        long j3;
        int adGroupIndexAfterPositionUs = this.period.getAdGroupIndexAfterPositionUs(j);
        MediaPeriodIds.MediaPeriodId mediaPeriodId = new MediaPeriodIds.MediaPeriodId(obj, j2, adGroupIndexAfterPositionUs);
        boolean z = (mediaPeriodId.isAd() || adGroupIndexAfterPositionUs != -1) ? false : true;
        boolean isLastInTimeline = isLastInTimeline(mediaPeriodId, z);
        if (adGroupIndexAfterPositionUs != -1) {
            j3 = this.period.getAdGroupTimeUs(adGroupIndexAfterPositionUs);
        } else {
            j3 = -9223372036854775807L;
        }
        long j4 = j3;
        long j5 = (j4 == -9223372036854775807L || j4 == Long.MIN_VALUE) ? this.period.durationUs : j4;
        return new MediaPeriodInfo(mediaPeriodId, j, -9223372036854775807L, j4, j5, z, isLastInTimeline);
    }

    /**
     * True only for the last period of a non-dynamic window that has no successor under the
     * current repeat and shuffle settings, and whose info is last in its period (z).
     */
    public final boolean isLastInTimeline(MediaPeriodIds.MediaPeriodId mediaPeriodId, boolean z) {
        int indexOfPeriod = this.timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
        int i = this.timeline.getPeriodAt(indexOfPeriod, this.period).windowIndex;
        if (this.timeline.getWindowByIndex(i, this.window).isDynamic || this.timeline.getNextWindowIndex(indexOfPeriod, this.period, this.window, this.repeatMode, this.shuffleModeEnabled) != -1 || !z) {
            return false;
        }
        return true;
    }

    /**
     * Makes the given holder the new loading tail. Each holder after it is released and taken out
     * of size, reading falls back to playing if it was among them, and the link is cut between the
     * two unlinking callbacks. Returns whether reading was moved.
     */
    public boolean removeAfter(MediaPeriodHolder mediaPeriodHolder) {
        boolean readingRemoved = false;
        AppCompatDelegateImpl.ConfigurationImplApi17.มธ(mediaPeriodHolder != null);
        this.loading = mediaPeriodHolder;
        while (true) {
            mediaPeriodHolder = mediaPeriodHolder.next;
            if (mediaPeriodHolder == null) {
                break;
            }
            if (mediaPeriodHolder == this.reading) {
                this.reading = this.playing;
                readingRemoved = true;
            }
            mediaPeriodHolder.release();
            this.size--;
        }
        MediaPeriodHolder lastHolder = this.loading;
        if (lastHolder.next != null) {
            lastHolder.beforeUnlinkingNext();
            lastHolder.next = null;
            lastHolder.afterUnlinkingNext();
        }
        return readingRemoved;
    }
}
