/*
 * Callback interface that receives a changed Rect through one method.
 */
package unnamed;

import android.graphics.Rect;

public interface RectCallback {
    void onRectChanged(Rect rect);
}
