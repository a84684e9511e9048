/*
 * Shifts sample timestamps so that the first sample adjusted maps to firstSampleUs, then applies
 * the same offset to every later sample. adjustTimestamp fixes the offset on its first call and
 * wakes any waiting threads. toUnwrappedUs first resolves 33-bit wraparound against the last
 * sample, then adjusts.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class TimestampAdjuster {
    public long firstSampleUs;
    /**
     * Starts at the same value that adjustTimestamp passes through unchanged; while lastSampleUs
     * holds it, the next adjustTimestamp call fixes the offset.
     */
    public volatile long lastSampleUs = -9223372036854775807L;
    public long timestampOffsetUs;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        setFirstSampleUs(firstSampleTimestampUs);
    }

    public synchronized void setFirstSampleUs(long firstSampleTimestampUs) {
        AppCompatDelegateImpl.ConfigurationImplApi17.มธ(this.lastSampleUs == -9223372036854775807L);
        this.firstSampleUs = firstSampleTimestampUs;
    }

    public long adjustTimestamp(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.lastSampleUs != -9223372036854775807L) {
            this.lastSampleUs = timeUs;
        } else {
            long firstSample = this.firstSampleUs;
            // A first sample of Long.MAX_VALUE leaves the offset at 0. Example: firstSampleUs 0
            // and a first timeUs of 5000 give an offset of -5000, so 5000 maps to 0 and 6000 to
            // 1000.
            if (firstSample != Long.MAX_VALUE) {
                this.timestampOffsetUs = firstSample - timeUs;
            }
            synchronized (this) {
                this.lastSampleUs = timeUs;
                notifyAll();
            }
        }
        return timeUs + this.timestampOffsetUs;
    }

    // Converts a 33-bit 90 kHz timestamp to microseconds, picking the wrap epoch closest to the last sample.
    public long toUnwrappedUs(long ptsTimestamp) {
        if (ptsTimestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.lastSampleUs != -9223372036854775807L) {
            long lastSamplePtsTimestamp = (this.lastSampleUs * 90000) / 1000000;
            // Adding half of 2^33 rounds to the nearest epoch. Example: lastSampleUs 1,000,000
            // gives 90,000 ticks and epoch 0. An input of 90,900 then picks the next-epoch
            // candidate 90,900 and converts to 1,010,000 µs before the offset.
            long startOfLastEpochPtsTimestamp = 4294967296L + lastSamplePtsTimestamp;
            long epoch = startOfLastEpochPtsTimestamp / 8589934592L;
            long previousEpochTimestamp = ((epoch - 1) * 8589934592L) + ptsTimestamp;
            long nextEpochTimestamp = (epoch * 8589934592L) + ptsTimestamp;
            if (Math.abs(previousEpochTimestamp - lastSamplePtsTimestamp) < Math.abs(nextEpochTimestamp - lastSamplePtsTimestamp)) {
                ptsTimestamp = previousEpochTimestamp;
            } else {
                ptsTimestamp = nextEpochTimestamp;
            }
        }
        return adjustTimestamp((1000000 * ptsTimestamp) / 90000);
    }

    public long getTimestampOffsetUs() {
        // Before the first sample, this returns the initial lastSampleUs marker value rather than
        // an offset.
        if (this.firstSampleUs == Long.MAX_VALUE) {
            return 0;
        }
        return this.lastSampleUs != -9223372036854775807L ? this.timestampOffsetUs : -9223372036854775807L;
    }
}
