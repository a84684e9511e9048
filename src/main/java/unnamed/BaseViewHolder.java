/*
 * Base of the gallery rows' holders: it hands the row view to RecyclerView and answers no to both
 * checkable and sticky until a subclass overrides either.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row holder of the gallery lists. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Whether a tap on the row picks it; only photo rows can be picked. */
    public boolean isCheckable() {
        return false;
    }

    /** Whether the row stays pinned at the top while the list scrolls; no list pins rows. */
    public boolean isSticky() {
        return false;
    }
}
