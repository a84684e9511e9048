/*
 * Interface for treating arbitrary objects as maps: checking map-likeness, converting to maps or
 * entries, and unwrapping or merging keys and values.
 */
package unnamed;

import java.util.Map;

public interface MapAccessor {

    boolean isMapLike(Object obj);

    int hashKeyOf(int i, Object obj, Object obj2);

    Object unwrapKey(Object obj);

    Map<?, ?> toMap(Object obj);

    Object mergeValue(Object obj, Object obj2);

    Object unwrapValue(Object obj);

    Map<?, ?> toMapView(Object obj);

    ReferenceHolder.Entry<?, ?> toEntryType(Object obj);
}
