/*
 * A single getter; implementers return the camera's state holder, or null.
 */
package unnamed;

/** What the capture screen reads of a bound camera: its exposure state, null when unknown. */
public interface CameraInfo {
    Object getCameraStateHolder();
}
