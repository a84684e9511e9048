/*
 * Builds the transform from a view's coordinates to an ancestor's in a matrix the caller supplies.
 * It recurses up to the ancestor first, then pre-applies each level's scroll, position and own
 * matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

public class ViewMatrixUtils {

	public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
	public static final ThreadLocal<RectF> rectCache = new ThreadLocal<>();

	/**
	 * Computes the transformation matrix of [view] to [ancestor].
	 */
	public static void descendantMatrixToAncestor(ViewParent ancestor, View view, Matrix matrix) {
		ViewParent parent = view.getParent();
		if (parent instanceof View && parent != ancestor) {
			View vp = (View) parent;
			// Recursing first makes the outer levels part of the matrix before the inner ones are
			// prepended; the climb also stops at the first parent that is not a View.
			descendantMatrixToAncestor(ancestor, vp, matrix);
			matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
		}

		// Pre-translating by left and top moves the view's local origin into its parent's space.
		matrix.preTranslate(view.getLeft(), view.getTop());

		if (!view.getMatrix().isIdentity()) {
			matrix.preConcat(view.getMatrix());
		}
	}

}
