// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which is not served: an image view
// that can be switched between zoomable and fixed. Zooming itself is left to the view's matrix.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean zoomable = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isZoomable() {
        return zoomable;
    }

    /**
     * Only records the flag here; no touch zooming happens either way.
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
