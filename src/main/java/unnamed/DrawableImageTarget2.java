/*
 * An image target that shows each resource it receives in the wrapped ImageView as a Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget2 extends DrawableImageTarget {
    public DrawableImageTarget2(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void setResource(Object obj) {
        // Anything that is not a Drawable fails here with ClassCastException.
        Drawable drawable = (Drawable) obj;
        ((ImageView) this.view).setImageDrawable(drawable);
    }
}
