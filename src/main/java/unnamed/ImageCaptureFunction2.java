/*
 * Singleton Function whose apply casts its argument to List, reads ImageCapture.อ, and returns
 * null for every input.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.camera.core.ImageCapture;

import java.util.List;

public final class ImageCaptureFunction2 implements Function {
    public static final ImageCaptureFunction2 INSTANCE = new ImageCaptureFunction2();

    @Override
    public final Object apply(Object value) {
        List list = (List) value;
        ImageCapture.ue2a defaults = ImageCapture.อ;
        return null;
    }
}
