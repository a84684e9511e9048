/*
 * Exposes an ArrayHolder as a java.util.Map. The collection views come from one lazily built
 * MapCollections adapter whose callbacks forward back to this map, so the entry set, key set and
 * values read and write the same backing array. Each view is created on first request and cached
 * on the adapter.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class IndexedMap<K, V> extends ArrayHolder<K, V> implements Map<K, V> {
    /**
     * Null until getCollection first runs, then reused for the map's lifetime.
     */
    public MapCollections<K, V> collections;

    public IndexedMap() {
    }

    public IndexedMap(int capacity) {
        super(capacity);
    }

    public IndexedMap(ArrayHolder arrayHolder) {
        // A null source leaves the map empty.
        if (arrayHolder != null) {
            copyFrom(arrayHolder);
        }
    }

    public final MapCollections<K, V> getCollection() {
        if (this.collections == null) {
            this.collections = new MapCollections<K, V>() {

                @Override
                public int indexOfKey(Object obj) {
                    return IndexedMap.this.indexOfKey(obj);
                }

                @Override
                public int indexOfValue(Object obj) {
                    return IndexedMap.this.indexOfValue(obj);
                }

                @Override
                public Object valueAt(int i, int i2) {
                    // Pairs are stored interleaved, with pair i at slots 2i and 2i+1; for example
                    // i = 3 with i2 = 1 reads array[7].
                    return IndexedMap.this.array[(i << 1) + i2];
                }

                @Override
                public void putEntry(K k, V v) {
                    IndexedMap.this.put(k, v);
                }

                @Override
                public void removeAt(int i) {
                    IndexedMap.this.removeAt(i);
                }

                @Override
                public V setValueAt(int i, V v) {
                    return IndexedMap.this.setValueAt(i, v);
                }

                @Override
                public int getMapSize() {
                    // Reads the live size field, so the views follow later puts and removals.
                    return IndexedMap.this.size;
                }

                @Override
                public void clearMap() {
                    IndexedMap.this.clear();
                }

                @Override
                public Map<K, V> getMap() {
                    return IndexedMap.this;
                }
            };
        }
        return this.collections;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        MapCollections<K, V> mapCollections = getCollection();
        // Repeated calls return the same EntrySet instance.
        if (mapCollections.entrySet == null) {
            mapCollections.entrySet = mapCollections.new EntrySet();
        }
        return mapCollections.entrySet;
    }

    @Override
    public Set<K> keySet() {
        MapCollections<K, V> mapCollections = getCollection();
        if (mapCollections.keySet == null) {
            mapCollections.keySet = mapCollections.new KeySet();
        }
        return mapCollections.keySet;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Capacity is reserved once, for the case where every key is new. Keys already present are
        // overwritten by put, so some of the reserved room may stay unused.
        ensureCapacity(this.size + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        MapCollections<K, V> mapCollections = getCollection();
        if (mapCollections.values == null) {
            mapCollections.values = mapCollections.new ValuesCollection();
        }
        return mapCollections.values;
    }
}
