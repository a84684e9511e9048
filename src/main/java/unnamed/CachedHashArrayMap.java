/*
 * Map that memoizes its hash code. Each mutating method it overrides resets the cache first, so
 * the next hashCode call recomputes the hash from the parent's current contents.
 */
package unnamed;

public final class CachedHashArrayMap<K, V> extends IndexedMap<K, V> {

    // Cached hash code; reset to 0 on every mutation.
    public int hashCodeCache;

    @Override
    public void clear() {
        this.hashCodeCache = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        int iHashCodeCache = this.hashCodeCache;
        // Zero also means "not cached", so a map whose computed hash is 0 recomputes it on every
        // call.
        if (iHashCodeCache != 0) {
            return iHashCodeCache;
        }
        int iHashCode = super.hashCode();
        this.hashCodeCache = iHashCode;
        return iHashCode;
    }

    @Override
    public V put(K k, V v) {
        this.hashCodeCache = 0;
        return (V) super.put(k, v);
    }

    @Override
    public V removeAt(int i) {
        this.hashCodeCache = 0;
        return (V) super.removeAt(i);
    }

    @Override
    public void putAll2(ArrayHolder<? extends K, ? extends V> arrayHolder) {
        this.hashCodeCache = 0;
        super.putAll2(arrayHolder);
    }

    @Override
    public V setValueAt(int i, V v) {
        this.hashCodeCache = 0;
        // Keys and values are interleaved; the value sits right after its key.
        int i2 = (i << 1) + 1;
        // The value is written straight into the backing array instead of through super, so this
        // method has to reset the cache itself, which it does above.
        Object[] objArr = array;
        V v2 = (V) objArr[i2];
        objArr[i2] = v;
        return v2;
    }
}
