/*
 * Holds a RecyclerView adapter's rows in the public items field. Four getter names and one setter
 * all read or write that same field, and subclasses bind rows from it. setDatas only swaps the
 * reference.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over {@link #items}; a null list shows no rows. Whoever replaces the list
 * notifies the adapter.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items;

    public List<T> getItems() {
        return items;
    }

    /** The gallery screens' name for the list. */
    public List<T> getDatas() {
        return items;
    }

    public void setDatas(List<T> datas) {
        this.items = datas;
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
