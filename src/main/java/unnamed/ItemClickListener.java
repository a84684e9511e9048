/*
 * Handles a crumb tap in three steps. It resolves the tapped position and checks it against the
 * adapter's node list. It then walks up the crumb view's parents to the nearest FolderIndicator
 * and calls that indicator's nodeClickListener with the node and position. Any missing piece ends
 * the click silently.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.obmeren.pdf.function.folder.FolderIndicator;

import kotlin.jvm.functions.Function2;

/**
 * A tap on one crumb of a FolderIndicator: tells the indicator's node-click listener which node
 * at which position was tapped. The indicator is the crumb row's ancestor.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final FolderIndicator.ViewHolder holder;
    public final FolderIndicator.NodeAdapter adapter;

    public ItemClickListener(FolderIndicator.ViewHolder holder, FolderIndicator.NodeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition is -1 once the holder is no longer bound, and a position can exceed a
        // node list that shrank before layout. Both cases are ignored.
        if (position < 0 || position >= adapter.nodes.size()) {
            return;
        }
        FolderIndicator indicator = null;
        ViewParent parent = holder.itemView.getParent();
        while (parent != null) {
            if (parent instanceof FolderIndicator) {
                indicator = (FolderIndicator) parent;
                break;
            }
            parent = parent.getParent();
        }
        if (indicator == null) {
            return;
        }
        Function2<? super FolderIndicator.Node, ? super Integer, kotlin.Unit> listener = indicator.nodeClickListener;
        if (listener != null) {
            listener.invoke(adapter.nodes.get(position), position);
        }
    }
}
