/*
 * Task that queues a CameraReleaseTask on the camera's own executor, handing it the completer, and
 * returns a label such as "Release[request=0]". getAndIncrement yields the count before
 * incrementing, so successive calls are labelled 0, 1, 2.
 */
package unnamed;

import androidx.camera.camera2.internal.Camera2CameraImpl;

public final class CameraReleaseCallback implements ThrowingTask {
  public final Camera2CameraImpl camera;

  @Override
  public final Object run(CallbackCompleter completer) {
    Camera2CameraImpl camera = this.camera;
    camera.mExecutor.execute(new CameraReleaseTask(camera, completer));
    String valueOf = String.valueOf(camera.mReleaseRequestCount.getAndIncrement());
    return "Release[request=" + valueOf + "]";
  }

  public CameraReleaseCallback(Camera2CameraImpl camera) {
    this.camera = camera;
  }
}
