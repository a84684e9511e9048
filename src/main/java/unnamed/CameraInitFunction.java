/*
 * Function that stores the CameraX it receives into the shared CameraController2 singleton and
 * returns that singleton with its cameraX field set.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;

public final class CameraInitFunction implements Function {
    public static final CameraInitFunction INSTANCE = new CameraInitFunction();

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // Any input that is not a CameraX throws ClassCastException here.
        CameraX cameraX = (CameraX) obj;
        CameraController2 cameraController = CameraController2.INSTANCE;
        cameraController.cameraX = cameraX;
        return cameraController;
    }

}
