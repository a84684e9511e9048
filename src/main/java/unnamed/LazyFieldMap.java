/*
 * Wraps a lazily parsed field so that equality, hash code and text all act on the parsed FieldInfo
 * from getValue(null). The nested entry and iterator let a map of LazyFieldMap values be walked as
 * if it held parsed values. The iterator wraps each entry whose value is a LazyFieldMap, and that
 * entry resolves it on getValue and replaces it on setValue.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public class LazyFieldMap extends LazyProtoField {
    public boolean equals(Object obj) {
        // obj is compared against the parsed value directly, not unwrapped.
        return getField().equals(obj);
    }

    public FieldInfo getField() {
        return getValue(null);
    }

    public int hashCode() {
        return getField().hashCode();
    }

    public String toString() {
        return getField().toString();
    }

    public static class LazyFieldEntry<K> implements Map.Entry<K, Object> {

        public Map.Entry<K, LazyFieldMap> entry;

        public K getKey() {
            return this.entry.getKey();
        }

        public Object getValue() {
            LazyFieldMap lazyFieldMap = this.entry.getValue();
            // A null map value gives null instead of parsing.
            if (lazyFieldMap == null) {
                return null;
            }
            return lazyFieldMap.getField();
        }

        public LazyFieldEntry(Map.Entry<K, LazyFieldMap> entry) {
            this.entry = entry;
        }

        public Object setValue(Object obj) {
            if (obj instanceof FieldInfo) {
                LazyProtoField field = this.entry.getValue();
                FieldInfo newValue = (FieldInfo) obj;
                FieldInfo oldValue = field.value;
                // Clearing bytes leaves the new value as the one that counts. The value returned
                // is whatever field.value held before.
                field.bytes = null;
                field.value = newValue;
                return oldValue;
            }
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
    }

    public static class LazyFieldIterator<K> implements Iterator<Object> {

        public Iterator<Map.Entry<K, Object>> iterator;

        public LazyFieldIterator(Iterator<Map.Entry<K, Object>> it) {
            this.iterator = it;
        }

        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        public Object next() {
            Map.Entry<K, Object> next = this.iterator.next();
            // Other entries pass through unchanged.
            if (next.getValue() instanceof LazyFieldMap) {
                return new LazyFieldEntry(next);
            }
            return next;
        }

        public void remove() {
            this.iterator.remove();
        }
    }
}
