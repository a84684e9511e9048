/*
 * Ignores its input and resolves to false at once unless the capture's ผ flag or the config's ศ
 * flag is true; in that case it returns the result of capture.ฒ.ด called with an ImageCaptureCheck
 * for the capture, 1000L and false.
 */
package unnamed;

import androidx.camera.core.ImageCapture;

public final class ImageCaptureFunction implements AsyncTransform {
	public final ImageCapture imageCapture;
	public final ImageCapture.ue12 config;

	@Override
	public final ResultFuture apply(Object input) {
		ImageCapture capture = this.imageCapture;
		ImageCapture.ue12 captureConfig = this.config;
		return !capture.ผ && !captureConfig.ศ ? FutureHelpers.immediate(Boolean.FALSE)
				: capture.ฒ.ด(new ImageCaptureCheck(capture), 1000L, Boolean.FALSE);
	}

	public ImageCaptureFunction(ImageCapture imageCapture, ImageCapture.ue12 config) {
		this.imageCapture = imageCapture;
		this.config = config;
	}
}
