/*
 * Growable array of primitive longs that starts with room for 32 and is read by checked index.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {
    public long[] elements = new long[32];
    public int size;

    public void add(long j) {
        int i = this.size;
        long[] jArr = this.elements;
        // A full array doubles, so the 33rd add copies 32 slots into a new array of 64.
        if (i == jArr.length) {
            this.elements = Arrays.copyOf(jArr, i * 2);
        }
        long[] jArr2 = this.elements;
        int i2 = this.size;
        this.size = i2 + 1;
        jArr2[i2] = j;
    }

    public long get(int i) {
        // Only indices below size are valid, not the whole of the array's capacity.
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(StringUtils3.concat(46, "Invalid index ", i, ", size is ", this.size));
        }
        return this.elements[i];
    }
}
