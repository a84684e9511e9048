/*
 * Handles incoming binder transactions for the media session service interface. The interface
 * query is answered with the descriptor string. The first call transaction is unpacked into a
 * controller callback and an optional connection hint, and every other code goes to Binder's
 * default handling. The connect path casts this object to SessionServiceImpl.ServiceBinder, so any
 * other subclass fails there with ClassCastException. Once that binder's service reference is
 * cleared, the call posts nothing.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.versionedparcelable.ParcelImpl;

/**
 * Binder stub of IMediaSessionService that forwards connect calls to the session service's handler.
 */
public abstract class MediaSessionServiceStub extends Binder implements IInterface {

    public MediaSessionServiceStub() {
        // Registering the descriptor lets queryLocalInterface on this binder return this object to
        // callers in the same process.
        attachInterface(this, "androidx.media2.session.IMediaSessionService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("androidx.media2.session.IMediaSessionService");
                return true;
            case IBinder.FIRST_CALL_TRANSACTION:
                // Rejects parcels that were not written for this descriptor. Arguments must then
                // be read in the order they were written: the binder, the presence flag, then the
                // parcel.
                data.enforceInterface("androidx.media2.session.IMediaSessionService");
                IBinder caller = data.readStrongBinder();
                MediaControllerInterface callback;
                if (caller == null) {
                    callback = null;
                } else {
                    IInterface local = caller.queryLocalInterface("androidx.media2.session.IMediaController");
                    // A controller in the same process is used directly, while a remote one is
                    // wrapped in MediaControllerProxy so that calls go across the binder.
                    callback = local != null && local instanceof MediaControllerInterface
                            ? (MediaControllerInterface) local : new MediaControllerProxy(caller);
                }
                // A zero flag means no hint was sent, and the parcel stays null.
                ParcelImpl connectionHintParcelable = data.readInt() != 0 ? ParcelImpl.CREATOR.createFromParcel(data) : null;
                SessionServiceImpl.ServiceBinder stub = (SessionServiceImpl.ServiceBinder) this;
                if (stub.serviceRef.get() != null) {
                    int callingPid = Binder.getCallingPid();
                    int callingUid = Binder.getCallingUid();
                    // The caller's pid and uid are read before the identity is cleared, then
                    // passed explicitly to ConnectTask. The identity is restored in finally even
                    // if posting throws.
                    long token = Binder.clearCallingIdentity();
                    SessionConnectionRequest request =
                            (SessionConnectionRequest) AppCompatDelegateImpl.ConfigurationImplApi17.ะย(connectionHintParcelable);
                    // A calling pid of 0 falls back to the pid carried in the request.
                    int pid = callingPid == 0 ? request.pid : callingPid;
                    // The package name and hints are taken from the request only when a hint
                    // parcel arrived; otherwise both are null.
                    String packageName = connectionHintParcelable == null ? null : request.packageName;
                    Bundle connectionHints = connectionHintParcelable != null ? request.connectionHints : null;
                    try {
                        stub.handler.post(new ConnectTask(stub, packageName, pid, callingUid, connectionHints, callback));
                    } finally {
                        Binder.restoreCallingIdentity(token);
                    }
                }
                // Reports success even when the service is gone and nothing was posted.
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
