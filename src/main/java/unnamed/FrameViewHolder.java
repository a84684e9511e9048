/*
 * RecyclerView view holder that wraps a FrameLayout and declares view type 0.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;

    public FrameViewHolder(FrameLayout frameLayout) {
        super(frameLayout);
    }
}
