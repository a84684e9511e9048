/*
 * Runnable that captures a Camera2CameraImpl and a UseCase. When run, it makes three calls on the
 * camera, and the first passes an "INACTIVE" message naming the use case.
 */
package unnamed;

import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.camera.core.UseCase;

public final class InactiveUseCaseTask implements Runnable {

	public final Camera2CameraImpl camera;

	public final UseCase useCase;

	public InactiveUseCaseTask(Camera2CameraImpl camera, UseCase useCase) {
		this.camera = camera;
		this.useCase = useCase;
	}

	@Override
	public final void run() {
		camera.ษ("Use case " + useCase + " INACTIVE", null);
		// The string passed is the use case's ถ() result followed by its hashCode().
		camera.ถ.บ(useCase.ถ() + useCase.hashCode());
		camera.รห();
	}
}
