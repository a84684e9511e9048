/*
 * Calls the View matrix methods directly. On the first NoSuchMethodError from a method, it clears
 * that method's static flag so later calls skip it silently. The three flags are independent and
 * shared by every instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

public class MatrixViewUtils extends ViewUtilsBase {
    /**
     * Only a caught NoSuchMethodError sets these flags to false, and nothing sets them back to
     * true, so a skipped method stays skipped for the life of the class.
     */
    public static boolean sTransformToLocalAvailable = true;
    public static boolean sSetAnimationMatrixAvailable = true;
    public static boolean sTransformToGlobalAvailable = true;

    @Override
    @SuppressLint(value = {"NewApi"})
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (sTransformToGlobalAvailable) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError e) {
                sTransformToGlobalAvailable = false;
            }
        }
    }

    @Override
    @SuppressLint(value = {"NewApi"})
    public void setAnimationMatrix(View view, Matrix matrix) {
        if (sSetAnimationMatrixAvailable) {
            try {
                view.setAnimationMatrix(matrix);
            } catch (NoSuchMethodError e) {
                sSetAnimationMatrixAvailable = false;
            }
        }
    }

    @Override
    @SuppressLint(value = {"NewApi"})
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (sTransformToLocalAvailable) {
            try {
                view.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError e) {
                sTransformToLocalAvailable = false;
            }
        }
    }
}
