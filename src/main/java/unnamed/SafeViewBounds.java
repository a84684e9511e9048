package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class SafeViewBounds extends MatrixViewUtils {

	public static boolean nativeBoundsSupported = true;
	/**
	 * Sets the view's bounds directly; stops trying once the method turns out to be missing.
	 * @param v {@link View} to set bounds
	 * @param left new layout left bound
	 * @param top new layout top bound
	 * @param right new layout right bound
	 * @param bottom new layout bottom bound
	 */
	@SuppressLint("NewApi")
	@Override
	public void layoutBounds(View v, int left, int top, int right, int bottom) {
		if(nativeBoundsSupported)
			try {
				v.setLeftTopRightBottom(left, top, right, bottom);
			} catch(NoSuchMethodError e) {
				// Static, so the first missing-method failure turns the call off for every
				// instance; later calls leave the bounds unchanged.
				nativeBoundsSupported = false;
			}
	}
}
