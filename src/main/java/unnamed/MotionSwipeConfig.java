/*
 * Reads the OnSwipe attributes of a MotionLayout XML element into public fields: touch anchor,
 * drag direction, velocity and acceleration limits, thresholds and region ids. The anchor side and
 * drag direction are stored as indices into the static ANCHOR_POINTS and DRAG_DIRECTIONS tables,
 * and the matching row is copied into anchorX/anchorY and dragX/dragY. flipDirections reassigns
 * some rows of those static tables and then copies the rows again. Because the tables are static,
 * a flip changes what every instance reads from them afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.R;

import org.xmlpull.v1.XmlPullParser;

public class MotionSwipeConfig {

    public int touchAnchorSide = 0;
    public int dragDirection = 0;
    public int onTouchUp = 0;
    /**
     * The value -1 means no view is set; touchRegionBounds returns null in that case.
     */
    public int touchAnchorId = -1;
    public int touchRegionId = -1;
    public int limitBoundsTo = -1;

    /**
     * These defaults apply only when the attribute is absent; they are not read from the tables.
     */
    public float anchorY = 0.5f;
    public float anchorX = 0.5f;

    public float dragX = 0;
    public float dragY = 1;

    public boolean consumed = false;

    public float lastX;
    public float lastY;
    public float[] position = new float[2];

    public float maxVelocity = 4.0f;
    public float maxAcceleration = 1.2f;

    public boolean moveWhenScrollAtTop = true;

    public float dragScale = 1f;

    public int nestedScrollFlags = 0;

    public float dragThreshold = 10f;



    public final MotionLayout motionLayout;

    public MotionSwipeConfig(Context context, MotionLayout layout, XmlPullParser parser) {
        motionLayout = layout;

        // The TypedArray covers only this parser's current element and has to be recycled once all
        // reads are done.
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.OnSwipe);

        int indexCount = typedArray.getIndexCount();

        // Only attributes present in the XML are visited, so any attribute that is not given keeps
        // its field default.
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.OnSwipe_touchAnchorId) {
                touchAnchorId = typedArray.getResourceId(index, touchAnchorId);
            } else if (index == R.styleable.OnSwipe_touchAnchorSide) {
                touchAnchorSide = typedArray.getInt(index, touchAnchorSide);
                // touchAnchorSide must be between 0 and 6, or this lookup throws
                // ArrayIndexOutOfBoundsException.
                anchorX = ANCHOR_POINTS[touchAnchorSide][0];
                anchorY = ANCHOR_POINTS[touchAnchorSide][1];
            } else if (index == R.styleable.OnSwipe_dragDirection) {
                dragDirection = typedArray.getInt(index, dragDirection);
                // dragDirection must be between 0 and 5 for the same reason.
                dragX = DRAG_DIRECTIONS[dragDirection][0];
                dragY = DRAG_DIRECTIONS[dragDirection][1];
            } else if (index == R.styleable.OnSwipe_maxVelocity) {
                maxVelocity = typedArray.getFloat(index, maxVelocity);
            } else if (index == R.styleable.OnSwipe_maxAcceleration) {
                maxAcceleration = typedArray.getFloat(index, maxAcceleration);
            } else if (index == R.styleable.OnSwipe_moveWhenScrollAtTop) {
                moveWhenScrollAtTop = typedArray.getBoolean(index, moveWhenScrollAtTop);
            } else if (index == R.styleable.OnSwipe_dragScale) {
                dragScale = typedArray.getFloat(index, dragScale);
            } else if (index == R.styleable.OnSwipe_dragThreshold) {
                dragThreshold = typedArray.getFloat(index, dragThreshold);
            } else if (index == R.styleable.OnSwipe_touchRegionId) {
                touchRegionId = typedArray.getResourceId(index, touchRegionId);
            } else if (index == R.styleable.OnSwipe_onTouchUp) {
                onTouchUp = typedArray.getInt(index, onTouchUp);
            } else if (index == R.styleable.OnSwipe_nestedScrollFlags) {
                // Unlike most attributes above, these two fall back to 0 rather than to the
                // field's current value.
                nestedScrollFlags = typedArray.getInteger(index, 0);
            } else if (index == R.styleable.OnSwipe_limitBoundsTo) {
                limitBoundsTo = typedArray.getResourceId(index, 0);
            }
        }
        // The array must not be read after recycling.
        typedArray.recycle();
    }

    @Override
    public String toString() {
        return dragX + " , " + dragY;
    }


    /**
     * Fills the caller's RectF with the region view's bounds in its parent's coordinates and
     * returns that same object. Returns null when no region id is set or no such view is found
     * under the given group.
     */
    public RectF touchRegionBounds(ViewGroup motionLayoutChild, RectF regionBounds) {
        if (touchRegionId == -1) {
            return null;
        }
        View view = motionLayoutChild.findViewById(touchRegionId);
        if (view == null) {
            return null;
        }
        regionBounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return regionBounds;
    }

    /**
     * true maps drag rows 4 and 5 to rows 3 and 2, and anchor rows 5 and 6 to rows 2 and 1; false
     * swaps each pair. Example: with true, dragDirection 4 ends as (1, 0), and with false it ends
     * as (-1, 0). The rows are assigned by reference, so after a flip two table entries share one
     * array.
     */
    public void flipDirections(boolean pressDir) {
        if (pressDir) {
            DRAG_DIRECTIONS[4] = DRAG_DIRECTIONS[3];
            DRAG_DIRECTIONS[5] = DRAG_DIRECTIONS[2];

            ANCHOR_POINTS[5] = ANCHOR_POINTS[2];
            ANCHOR_POINTS[6] = ANCHOR_POINTS[1];
        } else {
            DRAG_DIRECTIONS[4] = DRAG_DIRECTIONS[2];
            DRAG_DIRECTIONS[5] = DRAG_DIRECTIONS[3];

            ANCHOR_POINTS[5] = ANCHOR_POINTS[1];
            ANCHOR_POINTS[6] = ANCHOR_POINTS[2];
        }

        // refresh anchor point and drag directions

        anchorX = ANCHOR_POINTS[touchAnchorSide][0];
        anchorY = ANCHOR_POINTS[touchAnchorSide][1];

        dragX = DRAG_DIRECTIONS[dragDirection][0];
        dragY = DRAG_DIRECTIONS[dragDirection][1];
    }

    /**
     * Rows are (x, y) pairs indexed by touchAnchorSide; flipDirections reassigns rows 5 and 6.
     */
    public static final float[][] ANCHOR_POINTS = new float[][]{{.5f, 0}, {0, .5f}, {1, .5f}, {.5f, 1}, {.5f, .5f}, {0, .5f}, {1, .5f}};
    /**
     * Rows are unit (x, y) directions indexed by dragDirection; flipDirections reassigns rows 4
     * and 5.
     */
    public static final float[][] DRAG_DIRECTIONS = new float[][]{{0, -1}, {0, 1}, {-1, 0}, {1, 0}, {-1, 0}, {1, 0}};

}
