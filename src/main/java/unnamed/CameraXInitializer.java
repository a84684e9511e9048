/*
 * Function step that starts CameraX initialisation for one context: under the instance's lock it
 * checks that the state is UNINITIALIZED, moves it to INITIALIZING, and returns a future built
 * around a CameraXInitializer2 for the same instance and context.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.camera.core.CameraX;

public final class CameraXInitializer implements Function {
    public final CameraX cameraX;
    public final Context context;

    public CameraXInitializer(CameraX cameraX, Context context) {
        this.cameraX = cameraX;
        this.context = context;
    }

    @Override
    public final ListenableFuture apply(Object object) {
        CameraX cameraX = this.cameraX;
        Context context = this.context;
        // Holding cameraX.บ makes the state test and the state change one step, so two concurrent
        // callers cannot both see UNINITIALIZED.
        synchronized(cameraX.บ) {
            AppCompatDelegateImpl.ConfigurationImplApi17.บภ(cameraX.ฝ == CameraX.InternalInitState.UNINITIALIZED, "CameraX.initInternal() should only be called once per instance");
            // Setting INITIALIZING before the future is created means any later call no longer
            // sees UNINITIALIZED in the check above.
            cameraX.ฝ = CameraX.InternalInitState.INITIALIZING;
            ListenableFuture future = AppCompatDelegateImpl.ConfigurationImplApi17.อด(new CameraXInitializer2(cameraX, context));
            return future;
        }
    }
}
