/*
 * Wraps a styled-attribute array together with the Context it came from, so view code can read
 * typed values by attribute index. Most getters pass straight through to the array. The drawable,
 * color-list and font getters first turn the attribute into a resource id and load it through the
 * app's own loaders, falling back to the array where shown.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AttributeReader {
    /**
     * Scratch value for font loading. It is created on the first getFont call with a nonzero font
     * id and reused by later calls.
     */
    public TypedValue cachedValue;
    public final Context context;
    public final android.content.res.TypedArray attributes;

    public AttributeReader(Context context, android.content.res.TypedArray attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    /**
     * Resolves attrs from the XML attribute set alone, with no default style.
     */
    public static AttributeReader obtain(Context context, AttributeSet set, int[] attrs) {
        return new AttributeReader(context, context.obtainStyledAttributes(set, attrs));
    }

    /**
     * Same as obtain, but defStyleAttr and defStyleRes can supply values the XML leaves out; 0
     * skips either source.
     */
    public static AttributeReader obtainWithDefStyle(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new AttributeReader(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Returns null when the attribute is absent or holds an inline value with no resource id. The
     * lookup runs while holding the shared DrawableManager's monitor.
     */
    public Drawable getCachedDrawable(int index) {
        if (this.attributes.hasValue(index)) {
            int resId = this.attributes.getResourceId(index, 0);
            if (resId != 0) {
                DrawableManager cache = DrawableManager.get();
                Context context = this.context;
                synchronized (cache) {
                    return cache.resourceManager.getDrawable(context, resId, true);
                }
            }
        }
        return null;
    }

    public int getResourceId(int index, int defValue) {
        return this.attributes.getResourceId(index, defValue);
    }

    public float getDimension(int index, float defValue) {
        return this.attributes.getDimension(index, defValue);
    }

    /**
     * Rounds to whole pixels; getDimensionPixelOffset truncates instead.
     */
    public int getDimensionPixelSize(int index, int defValue) {
        return this.attributes.getDimensionPixelSize(index, defValue);
    }

    public int getInt(int index, int defValue) {
        return this.attributes.getInt(index, defValue);
    }

    /**
     * A resource reference is loaded through ResourceColors. An inline value, such as a literal
     * color, is decoded by the array itself, which returns null when the attribute is absent.
     */
    public Drawable getDrawable(int index) {
        if (this.attributes.hasValue(index)) {
            int resId = this.attributes.getResourceId(index, 0);
            if (resId != 0) {
                return ResourceColors.getDrawable(this.context, resId);
            }
        }
        return this.attributes.getDrawable(index);
    }

    /**
     * Returns null without loading anything when there is no font resource id or the context is
     * restricted. Otherwise FontLoader resolves the font using the scratch TypedValue, the style
     * and the callback.
     */
    public android.graphics.Typeface getFont(int index, int style, FontCallback callback) {
        int fontId = this.attributes.getResourceId(index, 0);
        if (fontId == 0) {
            return null;
        }
        if (this.cachedValue == null) {
            this.cachedValue = new TypedValue();
        }
        Context context = this.context;
        TypedValue typedValue = this.cachedValue;
        if (context.isRestricted()) {
            return null;
        }
        return FontLoader.loadFont(context, fontId, typedValue, style, callback, null, true);
    }

    public boolean hasValue(int index) {
        return this.attributes.hasValue(index);
    }

    public int getInteger(int index, int defValue) {
        return this.attributes.getInteger(index, defValue);
    }

    public boolean getBoolean(int index, boolean defValue) {
        return this.attributes.getBoolean(index, defValue);
    }

    /**
     * Falls back to the array's own color list when ResourceColors returns null or the attribute
     * has no resource id.
     */
    public ColorStateList getColorStateList(int index) {
        if (this.attributes.hasValue(index)) {
            int resId = this.attributes.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList myColorStateList = ResourceColors.getColorStateList(this.context, resId);
                if (myColorStateList != null) {
                    return myColorStateList;
                }
            }
        }
        return this.attributes.getColorStateList(index);
    }

    public CharSequence getText(int index) {
        return this.attributes.getText(index);
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        return this.attributes.getDimensionPixelOffset(index, defValue);
    }

    public String getString(int index) {
        return this.attributes.getString(index);
    }

    /**
     * Also accepts the match_parent and wrap_content keywords and returns their negative
     * LayoutParams constants.
     */
    public int getLayoutDimension(int index, int defValue) {
        return this.attributes.getLayoutDimension(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return this.attributes.getColor(index, defValue);
    }
}
