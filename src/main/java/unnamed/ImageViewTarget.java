/*
 * Puts a loaded Bitmap into the wrapped ImageView; a resource that is not a Bitmap throws
 * ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewTarget extends DrawableImageTarget {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResource(Object bmp) {
        Bitmap resource = (Bitmap) bmp;
        ImageView view = (ImageView) this.view;
        view.setImageBitmap(resource);
    }
}
