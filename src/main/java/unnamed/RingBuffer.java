/*
 * A circular buffer of items, each paired with a long time in a parallel array. head indexes the
 * oldest entry. add clears the buffer whenever a time is not newer than the last entry's, and
 * doubles the capacity when full.
 */
package unnamed;

import java.util.Arrays;

public final class RingBuffer<V> {

    public V[] items = (V[]) new Object[10];
    public int head;
    public int size;
    public long[] times = new long[10];

    public synchronized void clear() {
        head = size = 0;
        Arrays.fill(items, null);
    }

    public final void grow() {
        int length = items.length;
        // The ring is unrolled into a doubled array. For example, with length 10 and head 7, slots
        // 7..9 land at 0..2, slots 0..6 land at 3..9, and head resets to 0.
        if (size < length) {return;}
        int newSize = length * 2;
        long[] nt = new long[newSize];
        V[] ni = (V[]) new Object[newSize];
        int firstPartSize = length - head;
        System.arraycopy(times, head, nt, 0, firstPartSize);
        System.arraycopy(items, head, ni, 0, firstPartSize);
        if (head > 0) {
            System.arraycopy(times, 0, nt, firstPartSize, head);
            System.arraycopy(items, 0, ni, firstPartSize, head);
        }
        times = nt;
        items = ni;
        head = 0;
    }

    public synchronized void add(long time, V item) {
        if (size > 0) {
            // This is the newest entry's slot, wrapped modulo the capacity.
            int tail = (head + size - 1) % items.length;
            if (time <= times[tail]) {
                clear();
            }
        }

        grow();

        int index = (head + size) % items.length;
        times[index] = time;
        items[index] = item;
        size++;
    }
}
