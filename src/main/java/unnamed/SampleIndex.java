/*
 * Holds per-sample offsets, sizes, times and flags for one Format; ฒ checks that the arrays have
 * equal length, and sampleCount is taken from offsets. The two search methods return the nearest
 * sample with flag bit 1 set at or before a time, or at or after it, and -1 when there is none.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class SampleIndex {
    public final int flags[];
    public final int maximumSize;
    public final int sampleCount;
    public final int sizes[];
    public final long durationUs;
    public final long offsets[];
    public final long timesUs[];
    public final Format format;

    public SampleIndex(Format format, long offsets[], int sizes[], int maximumSize, long timesUs[], int flags[], long durationUs) {
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ(sizes.length == timesUs.length);
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ(offsets.length == timesUs.length);
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ(flags.length == timesUs.length);
        this.format = format;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.timesUs = timesUs;
        this.flags = flags;
        this.durationUs = durationUs;
        this.sampleCount = offsets.length;
        // flags is stored without copying, so setting 0x20000000 also changes the caller's array.
        if (flags.length > 0) {
            // Mark the last sample
            int i1 = flags[flags.length - 1];
            flags[flags.length - 1] = 0x20000000 | i1;
        }
    }

    public int findSyncSampleBefore(long timeUs) {
        // Scans backward from the floor index; for flags [1,0,0,1] and a floor index of 2, it
        // returns 0.
        int i = EmptyBytes.binarySearchFloor(timesUs, timeUs, true, false);
        for (int j = i; j >= 0; j--) {
            if ((flags[j] & 1) != 0) {
                return j;
            }
        }

        return -1;
    }

    public int findSyncSampleAfter(long timeUs) {
        // Scans forward from the ceiling index to the end of the array; an index at or past the
        // length returns -1 at once.
        int i = EmptyBytes.binarySearchCeil(timesUs, timeUs, true, false);
        for (int j = i; j < timesUs.length; j++) {
            if ((flags[j] & 1) != 0) {
                return j;
            }
        }

        return -1;
    }
}
