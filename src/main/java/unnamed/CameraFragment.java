/*
 * Fixes TrackedAdLoader to the camera scene's four constructor values and offers a static instance
 * field for callers to share one loader.
 */
package unnamed;

/**
 * The ad scene of the camera (the main screen with an empty back stack): its interstitial is
 * loaded when the camera shows (showScene) and released when the main screen ends.
 */
public final class CameraFragment extends TrackedAdLoader {
    public static CameraFragment instance;

    public CameraFragment() {
        super("camera", "adcamera", 15, "ad2");
    }
}
