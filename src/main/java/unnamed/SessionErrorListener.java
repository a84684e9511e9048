/*
 * Handles a session error for a preview: if the stored camera id is still the preview's current
 * camera, it rebuilds the session config from the stored config and resolution and then signals a
 * reset.
 */
package unnamed;

import android.util.Size;

import androidx.camera.core.impl.SessionConfig;

public final class SessionErrorListener implements SessionConfig.ue28 {

    public final PreviewUseCase owner;
    public final String sessionName;
    public final PreviewConfig surfaceConfig;
    public final Size resolution;

    public SessionErrorListener(PreviewUseCase owner, String cameraId, PreviewConfig config, Size size) {
        this.owner = owner;
        sessionName = cameraId;
        surfaceConfig = config;
        resolution = size;
    }

    @Override
    public final void ว(SessionConfig sessionConfig, SessionConfig.SessionError error) {
        PreviewUseCase preview = this.owner;
        String cameraId = this.sessionName;
        PreviewConfig config = this.surfaceConfig;
        Size size = this.resolution;
        // An error that arrives after the preview has moved to another camera is ignored, so it
        // cannot replace the newer camera's config.
        if (preview.isCurrentCamera(cameraId)) {
            preview.sessionConfig =
                preview.createSessionConfigBuilder(cameraId, config, size).ส();
            // The reset is signalled only after the new session config has been stored.
            preview.notifyReset();
        }
    }
}
