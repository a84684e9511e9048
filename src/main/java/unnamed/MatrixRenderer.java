/*
 * A NamedNode that adds a prepare step, taking a viewport, matrix and pass flag, and a draw step
 * onto a Canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface MatrixRenderer extends NamedNode {

    void prepare(RectF viewport, Matrix matrix, boolean secondPass);
    void draw(Canvas canvas, Matrix matrix, int viewWidth);

}
