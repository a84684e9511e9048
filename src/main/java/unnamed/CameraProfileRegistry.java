package unnamed;

import android.content.Context;
import android.media.CamcorderProfile;

import androidx.camera.core.CameraUnavailableException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Registry of per-camera profiles, keyed by camera id.
 */
public final class CameraProfileRegistry implements ProfileProvider {
    public final Map<String, CameraProfile> profilesByCameraId;
    public final IntPairMatcher profileChecker;

    /**
     * Constructs an instance by building a profile for each of the given camera ids.
     *
     * @param context       used to lookup CamcorderProfiles
     * @param cameraFactory an existing {@link CameraFactory}; any other object makes the
     *                      registry create a default one
     * @param cameraIds     ids of the cameras to build profiles for
     * @throws CameraUnavailableException if the cameras cannot be accessed
     */
    public CameraProfileRegistry(Context context,
            Object cameraFactory, Set<String> cameraIds) throws CameraUnavailableException {
        // Checks a camera id and quality pair through the static CamcorderProfile.hasProfile;
        // every profile built here shares it.
        IntPairMatcher checker = CamcorderProfile::hasProfile;
        profilesByCameraId = new HashMap<>();
        this.profileChecker = checker;

        // Any argument that is not a CameraFactory, null included, is replaced by a factory built
        // from the default config.
        CameraFactory factory = cameraFactory instanceof CameraFactory ? (CameraFactory) cameraFactory
                : CameraFactory.create(context, CameraConfigProvider.getDefault());
        // A null context throws NullPointerException here, before any profile is built.
        Objects.requireNonNull(context);

        // An empty set leaves the map empty; a set holds no duplicates, so each id gets one
        // profile.
        for (String cameraId : cameraIds) {
            CameraProfile cameraProfile = new CameraProfile(context, cameraId, factory, profileChecker);
            profilesByCameraId.put(cameraId, cameraProfile);
        }
    }
}
