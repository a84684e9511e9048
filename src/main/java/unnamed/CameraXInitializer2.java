/*
 * When run, queues a CameraInitTask on the Executor read from the CameraX instance's ป field,
 * passing it the completer and an elapsed-realtime timestamp taken on the calling thread, then
 * returns a fixed label string.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import androidx.camera.core.CameraX;

import java.util.concurrent.Executor;

public final class CameraXInitializer2 implements ThrowingTask {
  public final CameraX mCameraX;
  public final Context mContext;

  public CameraXInitializer2(CameraX cameraX, Context context) {
      mCameraX = cameraX;
      mContext = context;
  }

  @Override
  public final Object run(CallbackCompleter completer) {
      CameraX camera = mCameraX;
      Context context = mContext;
      Executor executor = camera.ป;
      long elapsedRealtime = SystemClock.elapsedRealtime();
      executor.execute(new CameraInitTask(camera, context, executor, completer, elapsedRealtime));
      // The completer is handed to the queued task and is not completed here.
      return "CameraX initInternal";
  }
}
