/*
 * Measures screen width and height per orientation, caching them in static fields, and estimates
 * how much of a rect on a view is covered by other views. getVisibleArea walks up the view's
 * ancestors and bails out with the full area when the chain is hidden, collapsed or detached. It
 * then gathers the opaque views drawn after each ancestor, descending into transparent groups, and
 * intersects their on-screen rects with the target rect. Finally it cuts the rect into uncovered
 * pieces and subtracts their area from adArea. isTransparent and getViewAlpha supply the
 * visibility tests used along the way.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

public class ViewAreaUtils {

    /**
     * Cached sizes per orientation, shared by all callers; zero means not yet measured, and a
     * configuration that is neither portrait nor landscape is never cached.
     */
    public static int portraitWidth;
    public static int portraitHeight;
    public static int landscapeWidth;
    public static int landscapeHeight;

    /**
     * Returns screen width with orientation check.
     */
    public static int getScreenWidth(Context context) {

        int orientation = context.getResources().getConfiguration().orientation;

        // A cached value is used only when it is positive, so a failed or zero measurement is
        // retried on the next call.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && landscapeWidth > 0)
            return landscapeWidth;

        if (orientation == Configuration.ORIENTATION_PORTRAIT && portraitWidth > 0)
            return portraitWidth;

        int size = 0;

        // Any exception while querying the display, such as a null window service, is swallowed;
        // the method then returns 0 and caches nothing.
        try {

            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();

            wm.getDefaultDisplay().getSize(point);

            size = point.x;


            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                landscapeWidth = size;
            else if (orientation == Configuration.ORIENTATION_PORTRAIT)
                portraitWidth = size;

        } catch (Exception ignored) {

        }

        return size;
    }

    public static float getViewAlpha(View view) {
        return view.getAlpha();
    }

    /**
     * Returns screen height with orientation check.
     */
    public static int getScreenHeight(Context context) {

        // Same steps as getScreenWidth, but it reads point.y and uses the height caches.
        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE && landscapeHeight > 0)
            return landscapeHeight;

        if (orientation == Configuration.ORIENTATION_PORTRAIT && portraitHeight > 0)
            return portraitHeight;

        int size = 0;

        try {

            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);

            size = point.y;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                landscapeHeight = size;
            else if (orientation == Configuration.ORIENTATION_PORTRAIT)
                portraitHeight = size;

        } catch (Exception ignored) {
        }

        return size;
    }

    /**
     * Returns false for null; true when there is no background or, above SDK 18, when the
     * background alpha is 0; otherwise false.
     */
    public static boolean isTransparent(View view) {

        if (view == null)
            return false;
        else {

            if (view.getBackground() == null)
                return true;
            else {

                if (Build.VERSION.SDK_INT > 18)
                    return view.getBackground().getAlpha() == 0;
                else
                    return false;
            }
        }
    }

    /**
     * Estimates how much of the given rect is covered by views drawn above the given view.
     */
    public static float getVisibleArea(View view, Rect rect, float adArea, boolean strictMode) {

        // intersection collects the clipped overlaps; renewableRects holds the parts of rect still
        // uncovered, starting with the whole rect; topViews holds candidate occluders; parents
        // holds ancestors with the outermost first.
        LinkedList<Rect> intersection = new LinkedList<>();
        LinkedList<Rect> renewableRects = new LinkedList<>();
        LinkedList<View> topViews = new LinkedList<>();
        LinkedList<View> parents = new LinkedList<>();

        float intersectedArea = 0f;

        renewableRects.add(rect);

        ViewGroup parent = (ViewGroup) view.getParent();
        View rootView = view.getRootView();
        View contentView = null;

        try {
            // The lookup works only when the view's context is an Activity; otherwise the cast
            // fails, contentView stays null and the strict zero-size check below is skipped.
            contentView = (((Activity) view.getContext()).findViewById(android.R.id.content));
        } catch (Exception e) {
            // do nothing
        }

        // The loop climbs until it reaches the ancestor whose parent is the root view; that
        // ancestor is not added to parents.
        while (parent != null && parent.getParent() != rootView) {

            // A hidden or fully transparent ancestor makes the whole area count as covered.
            if (parent.getVisibility() != View.VISIBLE || getViewAlpha(parent) == 0) {
                return adArea;
            } else {

                // In strictMode, an ancestor other than the content view whose layout height or
                // width is 0 also counts as fully covered.
                if (contentView != null && strictMode && parent != contentView &&
                        (parent.getLayoutParams().height == 0 || parent.getLayoutParams().width == 0))
                    return adArea;
            }

            parents.addFirst(parent);
            parent = (ViewGroup) parent.getParent();
        }

        // A null parent means the chain ended before reaching the root, so the view is treated as
        // fully covered.
        if (parent == null)
            return adArea;

        for (View parentView : parents) {

            parent = (ViewGroup) parentView.getParent();

            if (parent == null)
                return adArea;

            // Siblings are not examined when the parent's simple class name is viewpager.
            if (!"viewpager".equalsIgnoreCase(parent.getClass().getSimpleName())) {

                int parentViewIndex = parent.indexOfChild(parentView);

                // Children after parentView's index are drawn over it; only ancestors are in
                // parents, so occluders come from the siblings of each ancestor.
                if (parentViewIndex < parent.getChildCount() - 1) {
                    for (int x = parentViewIndex + 1; x < parent.getChildCount(); x++) {

                        View top = parent.getChildAt(x);

                        // An opaque sibling counts only if it is visible and its alpha is not 0;
                        // addFirst puts views found later ahead of earlier ones.
                        if (!isTransparent(top)) {
                            if (top.getVisibility() == View.VISIBLE && getViewAlpha(top) != 0)
                                topViews.addFirst(top);
                        } else {
                            // A transparent sibling is replaced by its visible opaque descendants
                            // when it is a visible ViewGroup; a transparent view that is not a
                            // group adds nothing.
                            ArrayList<View> leftViews = null;
                            if (top instanceof ViewGroup && top.getVisibility() == View.VISIBLE && getViewAlpha(top) != 0) {

                                LinkedList<ViewGroup> iteratedViews = new LinkedList<>();

                                leftViews = new ArrayList<>();

                                iteratedViews.add((ViewGroup) top);

                                // Each group is removed once visited, and a transparent child
                                // group is inserted at the cursor and stepped back over, so the
                                // next call to next() visits it at once, depth first.
                                for (ListIterator<ViewGroup> iter = iteratedViews.listIterator();
                                     iter.hasNext(); ) {

                                    ViewGroup vg = iter.next();

                                    iter.remove();

                                    int childCount = vg.getChildCount();

                                    for (int i = 0; i < childCount; i++) {

                                        View childView = vg.getChildAt(i);

                                        if (childView.getVisibility() == View.VISIBLE && getViewAlpha(childView) != 0) {
                                            if (childView instanceof ViewGroup) {

                                                if (isTransparent(childView)) {
                                                    iter.add((ViewGroup) childView);
                                                    iter.previous();
                                                } else {
                                                    leftViews.add(childView);
                                                }
                                            } else if (!isTransparent(childView)) {
                                                leftViews.add(childView);
                                            }
                                        }
                                    }
                                }

                                // An empty result becomes null, so nothing is added for that
                                // sibling.
                                if (leftViews.isEmpty())
                                    leftViews = null;
                            }
                            if (leftViews != null)
                                topViews.addAll(0, leftViews);
                        }
                    }
                }
            }
        }

        boolean isOverlapped = false;
        Rect intersectedRect;

        // The loop stops early once an overlap reaches adArea.
        for (View view1 : topViews) {

            if (intersectedArea >= adArea)
                break;

            try {
                // Views whose String tag contains BTN_CLOSE are ignored; a tag that is not a
                // String throws, the exception is caught, and the view is checked as usual.
                if (view1 != null && view1.getTag() != null && ((String) view1.getTag()).contains("BTN_CLOSE"))
                    continue;
            } catch (Exception e) {
                // do nothing
            }

            intersectedRect = new Rect();

            // getGlobalVisibleRect returns false when no part of the view is on screen.
            if (!view1.getGlobalVisibleRect(intersectedRect))
                continue;

            // strictMode trims one pixel off the top of each occluder before intersecting.
            if (strictMode)
                intersectedRect.top += 1;

            // intersect clips intersectedRect in place to its overlap with rect.
            if (!intersectedRect.intersect(rect))
                continue;

            intersection.add(intersectedRect);

            // Holds the area of this latest overlap alone; for example, a 100x20 overlap gives
            // 2000.
            intersectedArea = intersectedRect.width() * intersectedRect.height();

            if (intersectedArea >= adArea) {
                isOverlapped = true;
                break;
            }
        }

        if (isOverlapped)
            return adArea;

        // With no overlap this returns 0; with one overlap it returns that overlap's area.
        if (intersection.isEmpty())
            return intersectedArea;
        else if (intersection.size() == 1)
            return intersectedArea;

        ArrayList<Rect> parsedBlocks = new ArrayList<>();
        float differenceArea;

        // parsedBlocks is a snapshot, because renewableRects changes while the loop runs; each
        // block an overlap touches is removed and replaced by its uncovered pieces.
        for (Rect overlap : intersection) {

            parsedBlocks.clear();
            parsedBlocks.addAll(renewableRects);

            for (int i = 0; i < parsedBlocks.size(); i++) {

                Rect rectBlock = parsedBlocks.get(i);
                Rect interBlock = new Rect(overlap);

                if (interBlock.intersect(rectBlock)) {

                    renewableRects.remove(parsedBlocks.get(i));
                    Rect newRect;

                    // split the remaining block into the up to eight pieces around the covered part
                    for (int j = 1; j < 9; j++) {

                        newRect = new Rect();

                        // Cases 1 to 3 form the top row, 4 the right middle, 5 to 7 the bottom row
                        // and 8 the left middle; together they cover the block minus interBlock
                        // without overlapping.
                        switch (j) {

                            case 1:
                                newRect.set(rectBlock.left, rectBlock.top,
                                        interBlock.left, interBlock.top);
                                break;
                            case 2:
                                newRect.set(interBlock.left, rectBlock.top, interBlock.right, interBlock.top);
                                break;
                            case 3:
                                newRect.set(interBlock.right, rectBlock.top,
                                        rectBlock.right, interBlock.top);
                                break;
                            case 4:
                                newRect.set(interBlock.right, interBlock.top, rectBlock.right, interBlock.bottom);
                                break;
                            case 5:
                                newRect.set(interBlock.right, interBlock.bottom,
                                        rectBlock.right, rectBlock.bottom);
                                break;
                            case 6:
                                newRect.set(interBlock.left, interBlock.bottom,
                                        interBlock.right, rectBlock.bottom);
                                break;
                            case 7:
                                newRect.set(rectBlock.left, interBlock.bottom,
                                        interBlock.left, rectBlock.bottom);
                                break;
                            case 8:
                                newRect.set(rectBlock.left, interBlock.top,
                                        interBlock.left, interBlock.bottom);
                                break;
                        }

                        // Zero-sized pieces are dropped; for example, an overlap that shares the
                        // block's left edge makes cases 1, 7 and 8 zero-width.
                        if (newRect.height() > 0 && newRect.width() > 0)
                            renewableRects.add(newRect);
                    }
                }
            }
        }

        // No uncovered piece left means the rect is fully covered.
        if (renewableRects.isEmpty())
            return adArea;

        differenceArea = 0f;

        for (Rect r : renewableRects) {
            differenceArea += r.width() * r.height();
        }

        // For example, rect (0,0,100,100) with adArea 10000 and overlaps (0,0,100,20) and
        // (0,80,100,100) leaves the piece (0,20,100,80), so differenceArea is 6000 and 4000 is
        // returned.
        return differenceArea < adArea ? adArea - differenceArea : intersectedArea;
    }
}
