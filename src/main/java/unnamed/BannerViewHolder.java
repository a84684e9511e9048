/*
 * Wraps one banner row's view and caches findViewById results by id in a SparseArray, so repeated
 * lookups of the same child skip the view tree.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of one small banner; remembers the views it has looked up. */
public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    private final SparseArray<View> views = new SparseArray<>();

    public BannerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /** The view with {@code id} in this item. */
    public View getView(int id) {
        View view = views.get(id);
        // A null lookup is stored as null, which reads back as a miss, so an id absent from the
        // item is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
