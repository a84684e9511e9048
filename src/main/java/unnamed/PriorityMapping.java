/*
 * Two-way table between Priority values and small ints. The EnumMap gives the int for a Priority,
 * and the SparseArray, built once from it in the static block, gives the Priority back.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.EnumMap;
import java.util.Set;

public final class PriorityMapping {
    public static SparseArray<Priority> priorityByValue;

    public static EnumMap<Priority, Integer> valueByPriority = new EnumMap<>(Priority.class);

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        Set entries = valueByPriority.keySet();
        priorityByValue = new SparseArray<>();
        // Reverses each entry, so DEFAULT, VERY_LOW and HIGHEST come back from 0, 1 and 2.
        // SparseArray.append falls back to an ordered insert if keys arrive out of order.
        for (Object entry : entries) {
            priorityByValue.append(valueByPriority.get(entry), (Priority) entry);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        // Any Priority constant without an entry in valueByPriority ends here as an
        // IllegalStateException.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        } else {
            return value;
        }
    }

    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        // Any int outside 0 to 2, such as 3 or -1, finds no entry and throws
        // IllegalArgumentException.
        if (priority == null) {
            throw new IllegalArgumentException(StringUtils3.concatInt("Unknown Priority for value ", value));
        } else {
            return priority;
        }
    }

}
