/*
 * Checks each capture result against a focus request held by a SwipeTouchHandler: the result's AF
 * mode must equal the mode given at construction, and the AF, AE and AWB regions of the request
 * behind the result must match the regions stored on the handler. On a match the handler's
 * focusCompleter, when present, is completed with null and cleared, and true is returned; any
 * mismatch returns false.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;

import java.util.Objects;

public final class AutoFocusLockCheck implements AppConstants.CaptureCheck {
	public final SwipeTouchHandler controller;
	public final int afMode;

	// Completes the pending focus request once the result shows the requested mode and regions.
	@Override
	public final boolean isAutoFocusLocked(TotalCaptureResult result) {
		SwipeTouchHandler handler = controller;
		int mode = afMode;
		Objects.requireNonNull(handler);
		// The mode comes from the result itself, while the regions come from the request that
		// produced it.
		Integer currentAfMode = result.get(CaptureResult.CONTROL_AF_MODE);
		CaptureRequest request = result.getRequest();
		MeteringRectangle[] afRegions = request.get(CaptureRequest.CONTROL_AF_REGIONS);
		MeteringRectangle[] aeRegions = request.get(CaptureRequest.CONTROL_AE_REGIONS);
		MeteringRectangle[] awbRegions = request.get(CaptureRequest.CONTROL_AWB_REGIONS);
		boolean locked;
		if (currentAfMode.intValue() == mode && SwipeTouchHandler.regionsEqual(afRegions, handler.afRegions)
				&& SwipeTouchHandler.regionsEqual(aeRegions, handler.aeRegions)
				&& SwipeTouchHandler.regionsEqual(awbRegions, handler.awbRegions)) {
			ResultCompleter<Void> completer = handler.focusCompleter;
			if (completer != null) {
				completer.complete(null);
				// Clearing the field keeps the completer from being completed twice when later
				// results also match.
				handler.focusCompleter = null;
			}
			locked = true;
		} else {
			locked = false;
		}
		return locked;
	}

	public AutoFocusLockCheck(SwipeTouchHandler controller, int afMode) {
		this.controller = controller;
		this.afMode = afMode;
	}
}
