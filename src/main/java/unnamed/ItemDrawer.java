/*
 * Base for objects that draw a drawable for a list item at a position within given bounds, keeping
 * a width and height.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ItemDrawer {
    public int height;
    public int width;

    public abstract void drawItem(Canvas canvas, View view, Drawable drawable, int left, int top, int right, int bottom, int position);

    public ItemDrawer(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
