/*
 * Under the capture session's lock, stores a completer in the session's ฬ field after a check that
 * the field is still null, and returns a string that contains the session.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.camera.camera2.internal.CaptureSession;

public final class ReleaseResolver implements ThrowingTask
{
    public final CaptureSession session;

    public ReleaseResolver(CaptureSession session)
    {
        this.session = session;
    }

    @Override
    public final Object run(CallbackCompleter completer)
    {
        synchronized (session.ว)
        {
            AppCompatDelegateImpl.ConfigurationImplApi17.บภ(session.ฬ == null,
                    "Release completer expected to be null");
            session.ฬ = completer;
            return "Release[session=" + session + "]";
        }
    }
}
