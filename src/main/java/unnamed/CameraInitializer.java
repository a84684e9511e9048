/*
 * Runs CameraX setup as a task: holding the lock on CameraX.ว, it chains a CameraXInitializer step
 * onto the future from CameraX.ส, then attaches an InitCompleter that holds the given callback and
 * returns a label string.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.camera.core.CameraX;

import java.util.concurrent.Executor;

public final class CameraInitializer implements ThrowingTask {

   public final CameraX cameraX;
   public final Context context;


   public CameraInitializer(CameraX cameraX, Context context) {
      this.cameraX = cameraX;
      this.context = context;
   }

   @Override
   public final Object run(CallbackCompleter callback) {
      CameraX cameraX = this.cameraX;
      Context context = this.context;
      synchronized (CameraX.ว){

         FutureWrapper initFuture = FutureWrapper.of(CameraX.ส)
                 .transform(new CameraXInitializer(cameraX, context), AppCompatDelegateImpl.ConfigurationImplApi17.ฤษ());
         InitCompleter initCompleter = new InitCompleter(callback, cameraX);

         Executor executor = AppCompatDelegateImpl.ConfigurationImplApi17.ฤษ();
         // The listener uses the same executor as the transform step, and the result reaches the
         // callback only through InitCompleter.
         initFuture.addListener(new FutureCallbacks.FutureListener<>(initFuture, initCompleter), executor);
         return "CameraX-initialize";

      }


   }
}
