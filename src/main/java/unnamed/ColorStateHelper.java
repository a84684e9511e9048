/*
 * Resolves theme attribute colors for AppCompat-style widgets. resolveColorStateList and
 * resolveColor each look up one attribute through the shared one-element buffer. getDisabledColor
 * combines them: it takes the disabled-state color from a stateful list, or else scales the plain
 * color's alpha by the theme's disabledAlpha. Every lookup writes the static buffer just before
 * reading it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.R;

public class ColorStateHelper {

    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();
    public static final int[] disabledState = new int[]{-android.R.attr.state_enabled};
    public static final int[] focusedState = new int[]{android.R.attr.state_focused};
    public static final int[] pressedState = new int[]{android.R.attr.state_pressed};
    public static final int[] checkedState = new int[]{android.R.attr.state_checked};
    public static final int[] emptyState = new int[]{};
    /**
     * Reused attribute array; each lookup overwrites slot 0 with the requested attribute before
     * obtainStyledAttributes reads it.
     */
    public static final int[] singleStateBuffer = new int[1];

    public static ColorStateList resolveColorStateList(Context context, int id) {
        singleStateBuffer[0] = id;
        TypedArray array = context.obtainStyledAttributes(null, singleStateBuffer);
        try {
            // A resource reference is resolved through ResourceColors first; only when that gives
            // no list does the TypedArray's own conversion of the value get used.
            if (array.hasValue(0)) {
                int resId = array.getResourceId(0, 0);
                if (resId != 0) {
                    ColorStateList rc = ResourceColors.getColorStateList(context, resId);
                    if (rc != null) {
                        return rc;
                    }
                }
            }
            return array.getColorStateList(0);
        } finally {
            // Recycled in finally so the TypedArray is released on the early return and on
            // exceptions too.
            array.recycle();
        }
    }

    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            if (!a.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                String message = "View " + view.getClass() + " is an AppCompat widget that can only be used " +
                        "with a Theme.AppCompat theme (or descendant).";
            }
        } finally {
            a.recycle();
        }
    }

    public static int resolveColor(Context context, int id) {
        singleStateBuffer[0] = id;
        TypedArray a = context.obtainStyledAttributes(null, singleStateBuffer);
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int getDisabledColor(Context context, int id) {
        ColorStateList rc = resolveColorStateList(context, id);
        if (rc != null && rc.isStateful()) {
            // A list with no disabled entry falls back to its default color.
            return rc.getColorForState(disabledState, rc.getDefaultColor());
        } else {
            // The TypedValue is cached per thread so repeated calls do not allocate a new one.
            TypedValue alphaValue = tempTypedValue.get();
            if (alphaValue == null) {
                alphaValue = new TypedValue();
                tempTypedValue.set(alphaValue);
            }
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, alphaValue, true);
            float alpha = alphaValue.getFloat();
            int color = resolveColor(context, id);
            // Example: an opaque color (alpha 255) with disabledAlpha 0.5 gets round(127.5) = 128
            // as its new alpha.
            return ColorUtils2.withAlpha(color, Math.round(Color.alpha(color) * alpha));
        }
    }
}
