/*
 * Immutable pair of non-negative start and end times with value equality, plus shared constants
 * built from 0 and Long.MAX_VALUE.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class TimeRange {

    public final long startTime;
    public final long endTime;

    public TimeRange(long startTime, long endTime) {
        // Both times are checked for being non-negative before they are stored. Start is not
        // required to be at most end: MAX_START has start Long.MAX_VALUE and end 0.
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ(startTime >= 0L);
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ(endTime >= 0L);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static final TimeRange MAX_BOTH =
            new TimeRange(Long.MAX_VALUE, Long.MAX_VALUE);
    public static final TimeRange MAX_START = new TimeRange(Long.MAX_VALUE, 0L);
    public static final TimeRange MAX_END = new TimeRange(0L, Long.MAX_VALUE);
    public static final TimeRange ZERO = new TimeRange(0L, 0L);
    /**
     * DEFAULT is the same instance as ZERO, so the two compare equal even by reference.
     */
    public static final TimeRange DEFAULT = ZERO;

    @Override
    public boolean equals(Object thatObject) {
        if (this == thatObject) {
            return true;
        }
        if (thatObject == null || getClass() != thatObject.getClass()) {
            return false;
        }
        TimeRange that = (TimeRange) thatObject;
        // Equal only when the classes match and both times match.
        return startTime != that.startTime || endTime != that.endTime ? false : true;
    }

    @Override
    public int hashCode() {
        // Casting each long keeps only its low 32 bits. For MAX_BOTH each cast gives -1, so the
        // hash is -1 * 31 + -1 = -32; ZERO hashes to 0.
        int result = (int) startTime;
        result = (result * 31) + (int) endTime;
        return result;
    }

}
