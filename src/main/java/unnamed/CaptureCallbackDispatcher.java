/*
 * Fans camera capture events out to the callbacks registered for that request in
 * callbacksByRequest, in list order, with the arguments unchanged. Sequence-level events carry no
 * request, so they go instead to the single listener, which is cast to SessionListener and told
 * whether the sequence was aborted. A request with no map entry gets an empty list, so its events
 * reach no one.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CaptureCallbackDispatcher extends CaptureCallback {
	/**
	 * Stays null until assigned; while null, sequence events are dropped. Any non-null value must
	 * be a SessionListener, or the cast in the sequence callbacks throws ClassCastException.
	 */
	public CaptureCallbackDispatcher.CaptureListener listener = null;
	/**
	 * Looked up by the request's equals/hashCode; the stored lists are returned as-is by
	 * getCallbacks, not copied.
	 */
	public final Map<CaptureRequest, List<CaptureCallback>> callbacksByRequest = new HashMap<>();

	public final List<CaptureCallback> getCallbacks(CaptureRequest request) {
		List<CaptureCallback> callbacks = callbacksByRequest.get(request);
		// A request with no entry yields the immutable empty list, so each dispatch loop runs zero
		// times instead of failing on null.
		return callbacks == null ? Collections.emptyList() : callbacks;
	}

	@Override
	public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
		// Same fan-out pattern as the other per-request callbacks below: every registered callback
		// gets the event before this method returns.
		Iterator<CaptureCallback> iterator = getCallbacks(request).iterator();

		while(iterator.hasNext()) {
			CaptureCallback callback = iterator.next();
			callback.onCaptureStarted(session, request, timestamp, frameNumber);
		}

	}

	@Override
	public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
		Iterator<CaptureCallback> iterator = getCallbacks(request).iterator();

		while(iterator.hasNext()) {
			CaptureCallback callback = iterator.next();
			callback.onCaptureProgressed(session, request, partialResult);
		}

	}

	@Override
	public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
		Iterator<CaptureCallback> iterator = getCallbacks(request).iterator();

		while(iterator.hasNext()) {
			CaptureCallback callback = iterator.next();
			callback.onCaptureCompleted(session, request, result);
		}

	}

	@Override
	public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
		Iterator<CaptureCallback> iterator = getCallbacks(request).iterator();

		while(iterator.hasNext()) {
			CaptureCallback callback = iterator.next();
			callback.onCaptureFailed(session, request, failure);
		}

	}

	/**
	 * The lost buffer's target surface and frame number are passed through to each callback
	 * unchanged.
	 */
	@Override
	public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber) {
		Iterator<CaptureCallback> iterator = getCallbacks(request).iterator();

		while(iterator.hasNext()) {
			CaptureCallback callback = iterator.next();
			callback.onCaptureBufferLost(session, request, target, frameNumber);
		}

	}

	@Override
	public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
		// The field is read once into a local, so the null check and the call see the same
		// reference even if the field is reassigned in between.
		CaptureCallbackDispatcher.CaptureListener current = listener;
		if (current != null) {
			((SessionListener)current).onSequenceEnded(session, sequenceId, true);
		}

	}

	@Override
	public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
		CaptureCallbackDispatcher.CaptureListener current = listener;
		// false marks normal completion, versus true in onCaptureSequenceAborted; the frame number
		// is not forwarded.
		if (current != null) {
			((SessionListener)current).onSequenceEnded(session, sequenceId, false);
		}

	}

	/**
	 * Declares no methods; the sequence callbacks only work with implementations that are also
	 * SessionListener.
	 */
	public interface CaptureListener {
	}
}
