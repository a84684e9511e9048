/*
 * One-method contract that maps a RectF to a single float measure.
 */
package unnamed;

import android.graphics.RectF;

public interface RectValueProvider {
    float measure(RectF rectF);
}
