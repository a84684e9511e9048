/*
 * Stateless static helpers: density conversion, touch geometry from the first two pointers of a
 * MotionEvent, the text of a config value, and a null check. One static field holds the shared
 * update component. The private constructor keeps the class from being instantiated.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * Static helpers that several parts call under this one name. Members so far: the sticker view's
 * measures (dp to px, the distance of two points, the spacing and mid height of two fingers) and
 * the text of a remote-config value for the analytics events.
 */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    /** Pixels for [dp] at the system density, truncated toward zero. */
    public static int dpToPx(float dp) {
        // The system display metrics are used, so no Context is needed; at density 2.75, 10 dp is
        // 27.5 and the cast makes it 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The int form widens to float and keeps the same truncation.
     */
    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /** The straight-line distance between (x1, y1) and (x2, y2). */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The distance between the first two fingers of the event; 0 with fewer than two. */
    public static float spacing(MotionEvent event) {
        // With one pointer there is no index 1 to read, so 0 is returned instead of reading it.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        // Fingers at (0, 0) and (30, 40) give hypot(30, 40) = 50; any third finger is ignored.
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /** The height halfway between the first two fingers of the event; 0 with fewer than two. */
    public static float midY(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        // Pointers at y 100 and 300 give 200.
        return (event.getY(0) + event.getY(1)) / 2f;
    }

    /** A config value as text, or [fallback] when it cannot be read. */
    public static String describe(MemoryAccessor.PurchaseDetail detail, String fallback) {
        // The result comes only from asString, with the fallback first and null second.
        return detail.asString(fallback, null);
    }

    /** Same as describe, under the name the splash uses. */
    public static String formatDetail(MemoryAccessor.PurchaseDetail detail, String fallback) {
        return describe(detail, fallback);
    }

    /** The in-app update component, built once per process by the first InAppUpdater. */
    public static UpdateComponent component;

    /** Returns [instance]; a null one fails with the name of the [type] it should have been. */
    public static <T> T bind(T instance, Class<T> type) {
        // A null instance fails at once, e.g. "unnamed.UpdateComponent must be set", rather than
        // reaching the caller as null.
        if (instance == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
        return instance;
    }
}
