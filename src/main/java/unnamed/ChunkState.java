/*
 * Mutable holder of per-chunk arrays, positions and flags that outside code fills in; its single
 * method sizes the shared buffer.
 */
package unnamed;

public final class ChunkState {
    public int[] intValues;
    public boolean[] flagValues;
    public int count;
    public long[] longValues;
    public long[] positions;
    public int[] lengths;
    public int[] offsets;
    public boolean dirty;
    public AtomData buffer;
    public boolean[] extraFlags;
    public long timestamp;
    public ChunkOwner owner;
    public long position;
    public int capacity;
    public int entryCount;
    public EncryptionInfo listener;
    public boolean ready;
    public long dataPosition;

    /**
     * Keeps the current buffer when it already holds newCapacity and otherwise replaces it; either
     * way it records the size and marks the state ready and dirty.
     */
    public void ensureCapacity(int newCapacity) {
        if (this.buffer == null || this.buffer.capacity < newCapacity) {
            this.buffer = new AtomData(newCapacity);
        }
        this.capacity = newCapacity;
        this.ready = true;
        this.dirty = true;
    }
}
