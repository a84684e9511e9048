/*
 * Under the session's lock, stores a callback completer on the session after a check that none was
 * set before. It then asks the processor's implementation to open a capture session with the
 * callback and returns a string naming the session.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class OpenSessionResolver implements ThrowingTask
{
    public final SessionHandle session;
    public final SessionProcessor processor;
    public final SessionCallback callback;

    public OpenSessionResolver(SessionHandle session,  SessionProcessor processor,
            SessionCallback callback)
    {
        this.session = session;
        this.processor = processor;
        this.callback = callback;
    }

    @Override
    public final Object run(CallbackCompleter completer) throws CameraAccessException
    {
        SessionHandle currentSession = session;
        SessionProcessor currentProcessor = processor;
        SessionCallback currentCallback = callback;
        // Holding the lock across the check, the assignment and the open call keeps any other
        // thread from setting a completer in between.
        synchronized (currentSession.lock) {
            AppCompatDelegateImpl.ConfigurationImplApi17.บภ(currentSession.openCompleter == null, "The openCaptureSessionCompleter can only set once!");

            currentSession.openCompleter = completer;

            currentProcessor.impl.openSession(currentCallback);
            String result = "openCaptureSession[session=" + currentSession + "]";
            return result;
        }
    }
}
