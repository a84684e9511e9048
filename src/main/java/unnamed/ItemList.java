/*
 * A CloneableSet of BaseItem built from varargs. snapshot copies the unmodifiable view into a
 * fresh ArrayList, and clone fills a new empty list with the same elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ItemList extends CloneableSet<BaseItem> {
    public ItemList(BaseItem... baseItemArr) {
        List<BaseItem> list = Arrays.asList(baseItemArr);
        elements.addAll(list);
    }

    public static final class Snapshot {
        public final List<BaseItem> items = new ArrayList<>();

        public Snapshot(List<BaseItem> list) {
            for (BaseItem baseItem : list) {
                this.items.add(baseItem);
            }
        }
    }
    public static ItemList empty() {
        return new ItemList();
    }
    public Snapshot snapshot() {
        return new Snapshot(asUnmodifiableList());
    }
    @Override
    public CloneableSet<BaseItem> clone() {
        CloneableSet<BaseItem> clone = empty();
        // The copy is one level deep: the clone holds the same BaseItem references as this list.
        clone.elements.addAll(asUnmodifiableList());
        return clone;
    }
}
