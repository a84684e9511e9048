/*
 * Mutable record of bounds, rotation, configuration states, a dirty flag and a span array with
 * index and count for text layout.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

    public class TextLayoutState {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int rotation;
        public ConfigState current;
        public final List<ConfigState> items;
        public boolean isDirty;

        public int[] spans = null;
        public int index = 0;
        public int count = 0;

        {
            // The list is created once, so items is never null.
            items = new ArrayList<ConfigState>();
        }
    }
