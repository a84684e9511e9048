/*
 * Pairs camera2 characteristics with a plain object used as a synchronization monitor.
 */
package unnamed

import android.hardware.camera2.CameraCharacteristics

/** Exposure state of a bound camera: its camera2 characteristics, read under [lock]. */
class ExposureCameraInfo(val characteristics: CameraCharacteristics) {
    val lock = Any()
}
