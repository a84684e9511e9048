/*
 * Gives a RecyclerView adapter its pages from the tabs list, with subclasses binding each page;
 * onPageSelected is the hook for pager selection.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A pager adapter with one page per tab in {@link #tabs}; the pager tells it which page is
 * selected.
 */
public abstract class BaseTabAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> tabs;

    public List<T> getItems() {
        return tabs;
    }

    @Override
    public int getItemCount() {
        // A null tabs list shows no pages.
        return tabs == null ? 0 : tabs.size();
    }

    /** Subclasses bind a page with a holder they check for null themselves. */
    @Override
    public abstract void onBindViewHolder(@Nullable RecyclerView.ViewHolder holder, int position);

    /**
     * Empty here; a subclass overrides it to react to the selected page.
     */
    public void onPageSelected(int position) {
    }
}
