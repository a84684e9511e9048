/*
 * Implements MapAccessor for protobuf lite map fields, treating each Object argument as a
 * MapFieldLite. The methods cast maps and hand them back, freeze a map, create a fresh mutable
 * empty map, and merge two maps. When merging, the first map is copied if it is immutable.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MapFieldLite;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class MapFieldSchemaLite implements MapAccessor {
    @Override
    public boolean isMapLike(Object foo) {
        // Returns true once the map is no longer mutable, for example after unwrapValue has run
        // makeImmutable on it.
        return !((MapFieldLite) foo).isMutable();
    }

    @Override
    public int hashKeyOf(int mapFieldNumber, Object map, Object keyMetadata) {
        MapFieldLite<?, ?> mapLite = (MapFieldLite) map;
        ReferenceHolder referenceHolder = (ReferenceHolder) keyMetadata;
        if (!mapLite.isEmpty()) {
            Iterator<?> iterator = mapLite.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<?, ?> defaultEntry = (Map.Entry<?, ?>) iterator.next();
                defaultEntry.getKey();
                defaultEntry.getValue();
                Objects.requireNonNull(referenceHolder);
                CodedOutputStream.นพ(mapFieldNumber);
                Objects.requireNonNull(null);
                throw null;
            }
        }
        return 0;
    }

    @Override
    public ReferenceHolder.Entry<?, ?> toEntryType(Object mapDefaultEntry) {
        Objects.requireNonNull((ReferenceHolder) mapDefaultEntry);
        return null;
    }

    @Override
    public Map<?, ?> toMap(Object object) {
        return (MapFieldLite) object;
    }

    @Override
    public Map<?, ?> toMapView(Object object) {
        return (MapFieldLite) object;
    }

    @Override
    public Object unwrapKey(Object mapLite) {
        // Ignores its argument and returns a new mutable copy of the shared empty map field.
        return MapFieldLite.emptyMapField().mutableCopy();
    }

    @Override
    public Object unwrapValue(Object mapLite) {
        ((MapFieldLite) mapLite).makeImmutable();
        return mapLite;
    }

    @Override
    public Object mergeValue(Object firstValue, Object secondValue) {
        MapFieldLite firstMapLite = (MapFieldLite) firstValue;
        MapFieldLite secondMapLite = (MapFieldLite) secondValue;
        // An empty second map returns the first unchanged, even if it is immutable.
        if (!secondMapLite.isEmpty()) {
            // An immutable first map is never modified; a mutable copy takes the entries and is
            // returned instead, so callers must use the return value.
            if (!firstMapLite.isMutable()) {
                firstMapLite = firstMapLite.mutableCopy();
            }
            firstMapLite.mergeFrom(secondMapLite);
        }
        return firstMapLite;
    }
}
