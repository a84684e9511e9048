/*
 * A sorted array map keyed by field descriptors. When it is made immutable, each repeated field's
 * list value is wrapped as unmodifiable before the base class locks the map.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableFieldMap extends SortedArrayMap {

    public ImmutableFieldMap(int arraySize) {
        super(arraySize, null);
    }

    @Override
    public Object put(Object key, Object value) {
        // Routes the untyped put to the descriptor-typed overload, so a key of any other type
        // throws ClassCastException.
        return put((ExtensionContainer.FieldDescriptor) key, value);
    }

    @Override
    public void makeImmutable() {
        // The guard keeps later calls from wrapping lists a second time. Entries live in both the
        // array part and the overflow part, so both are walked.
        if (!immutable) {
            // Values of repeated fields are lists; wrap them as unmodifiable.
            for (int i = 0; i < arrayEntryCount(); i++) {
                Map.Entry entry = arrayEntryAt(i);
                if (((ExtensionContainer.FieldDescriptor) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry entry : overflowEntries()) {
                if (((ExtensionContainer.FieldDescriptor) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }
        // This runs after the loops, which replace entry values first.
        super.makeImmutable();
    }
}
