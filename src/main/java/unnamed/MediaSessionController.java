/*
 * Media session subclass whose constructor looks up the platform MediaSessionManager service. Its
 * item handling defers entirely to the base class.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSessionManager;

public class MediaSessionController extends MediaSessionBase {

    public MediaSessionController(Context context) {
        super(context);
        MediaSessionManager mediaSessionManager = (MediaSessionManager)context.getSystemService("media_session");
    }

    @Override
    public boolean handleItem(ConnectionRegistry.Connection connection) {
        return super.handleItem(connection);
    }

    /**
     * User-info subtype that passes package name, pid and uid to its base and also builds a
     * platform RemoteUserInfo from the same values.
     */
    public static final class MediaUserInfo extends RemoteUserRegistry.UserInfo {
        public MediaUserInfo(String packageName, int pid, int uid) {
            super(packageName, pid, uid);
            MediaSessionManager.RemoteUserInfo info1 = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
        }
    }
}
