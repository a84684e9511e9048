/*
 * Item decoration for a grid of GalleryItem entries. Each item gets equal left and right insets
 * derived from an 8 dp gap. An item gets a top inset of the full gap only when it has a non-empty
 * path.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final List<GalleryItem> items;
    public final int spanCount;

    public SpacingItemDecoration(List<GalleryItem> data, int spanCount) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        String path;
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.isItemRemoved();
        // Clears the rect first, so an item without a path ends with a top inset of 0 even when
        // the Rect is reused.
        outRect.set(0, 0, 0, 0);
        int spacing = ScreenUtils.dpToPx(8.0f);
        // Each side gets (spanCount - 1) * spacing / (2 * spanCount). With 3 spans and a 24 px gap
        // this is 48 / 6 = 8 px. With one span it is 0, and spanCount 0 divides by zero.
        int finalSpacing = (this.spanCount - 1) * spacing / (this.spanCount * 2);
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = finalSpacing;
        outRect.right = finalSpacing;
        // When the lookup yields null for this position, the method returns with top left at 0.
        GalleryItem galleryItem = ListUtils.getOrNull(this.items, pos);
        // Only items with a non-empty path get top spacing
        if (galleryItem == null || (path = galleryItem.path) == null || path.length() == 0) {
            return;
        }
        outRect.top = spacing;
    }
}
