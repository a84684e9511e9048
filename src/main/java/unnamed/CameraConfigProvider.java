/*
 * Adds a constant whose initializer runs checkOptions, which passes four non-null literal ids and
 * class objects to requireNonNull, so it always returns true.
 */
package unnamed;

import androidx.camera.core.impl.UseCaseConfigFactory;

import java.util.Objects;

public interface CameraConfigProvider extends CameraConfig2 {
    // Runs the option checks once when the interface is initialized.
    boolean OPTIONS_CHECKED = checkOptions();

    static boolean checkOptions() {
        Objects.requireNonNull("camerax.core.camera.cameraFilter", "Null id");
        Objects.requireNonNull(CameraFilter.class, "Null valueClass");
        Objects.requireNonNull("camerax.core.camera.useCaseConfigFactory", "Null id");
        Objects.requireNonNull(UseCaseConfigFactory.class, "Null valueClass");

        return true;
    }
}
