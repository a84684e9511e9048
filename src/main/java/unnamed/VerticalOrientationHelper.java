/*
 * OrientationHelper whose main axis is the layout manager's width. Start, end, padding,
 * measurement and mode come from the left and right edges, the width and the width mode; the other
 * axis is the height. Decorated edges include item decorations and margins. The transformed
 * variants use the bounding box after view transforms, written into the inherited mTmpRect.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends OrientationHelper {
    public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override // unnamed.OrientationHelper
    public int getEndAfterPadding() {
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        // Width minus right padding; a width of 1080 with right padding 24 gives 1056.
        return layoutManager.mWidth - layoutManager.getPaddingRight();
    }

    @Override // unnamed.OrientationHelper
    public int getEndPadding() {
        return mLayoutManager.getPaddingRight();
    }

    @Override // unnamed.OrientationHelper
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Margins push the edges outward: the right margin is added to the end here, and the left
        // margin is subtracted from the start.
        return mLayoutManager.getDecoratedRight(view) + lp.rightMargin;
    }

    @Override // unnamed.OrientationHelper
    public int getTransformedEndWithDecoration(View view) {
        // Passing true includes decoration insets. The result lands in the shared mTmpRect, so it
        // must be read before another call overwrites it.
        mLayoutManager.getTransformedBoundingBox(view, true, mTmpRect);
        return mTmpRect.right;
    }

    @Override // unnamed.OrientationHelper
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return mLayoutManager.getDecoratedLeft(view) - lp.leftMargin;
    }

    @Override // unnamed.OrientationHelper
    public int getTransformedStartWithDecoration(View view) {
        mLayoutManager.getTransformedBoundingBox(view, true, mTmpRect);
        return mTmpRect.left;
    }

    @Override // unnamed.OrientationHelper
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Decorated measured width plus both horizontal margins, which is the full span an item
        // takes along the main axis.
        return mLayoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    @Override // unnamed.OrientationHelper
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The cross-axis counterpart, built from the decorated height and the vertical margins.
        return mLayoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override // unnamed.OrientationHelper
    public int getEnd() {
        // The full width including padding, unlike getEndAfterPadding.
        return mLayoutManager.mWidth;
    }

    @Override // unnamed.OrientationHelper
    public int getMode() {
        return mLayoutManager.mWidthMode;
    }

    @Override // unnamed.OrientationHelper
    public int getModeInOther() {
        return mLayoutManager.mHeightMode;
    }

    @Override // unnamed.OrientationHelper
    public void offsetChildren(int amount) {
        // Shifts every child horizontally by amount pixels.
        mLayoutManager.offsetChildrenHorizontal(amount);
    }

    @Override // unnamed.OrientationHelper
    public int getStartAfterPadding() {
        return mLayoutManager.getPaddingLeft();
    }

    @Override // unnamed.OrientationHelper
    public int getTotalSpace() {
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        // Width less both paddings; a width of 1080 with 24 px on each side leaves 1032.
        return layoutManager.mWidth - layoutManager.getPaddingLeft() - mLayoutManager.getPaddingRight();
    }
}
