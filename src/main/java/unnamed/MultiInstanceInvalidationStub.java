/*
 * Server-side Binder stub for Room's multi-instance invalidation interface. onTransact unpacks
 * each call and forwards it to the service subclass it casts itself to. Code 1 registers a
 * callback under a name and replies with an int. Code 2 unregisters a callback by int id. Code 3
 * broadcasts an int and a string array. One further code returns the descriptor, and all others
 * fall to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$2;

public abstract class MultiInstanceInvalidationStub extends Binder implements IInterface {
    public MultiInstanceInvalidationStub() {
        // Attaching the descriptor lets in-process callers get this object back from
        // queryLocalInterface instead of a proxy.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String strValue = "androidx.room.IMultiInstanceInvalidationService";
        int i;
        String[] stringArray;
        InvalidationCallback callback;
        if (code == 1) {
            // Each branch checks the caller's descriptor before reading arguments, then reads them
            // in the order the caller wrote them.
            data.enforceInterface(strValue);
            callback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
            i = ((MultiInstanceInvalidationService$2) this).registerCallback(callback, data.readString());
            reply.writeNoException();
            reply.writeInt(i);
            return true;
        } else if (code == 2) {
            data.enforceInterface(strValue);
            callback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
            ((MultiInstanceInvalidationService$2) this).unregisterCallback(callback, data.readInt());
            reply.writeNoException();
            return true;
        } else if (code == 3) {
            // Unlike codes 1 and 2, this branch writes nothing to the reply parcel.
            data.enforceInterface(strValue);
            i = data.readInt();
            stringArray = data.createStringArray();
            ((MultiInstanceInvalidationService$2) this).broadcastInvalidation(i, stringArray);
            return true;
        } else if (code != 1598968902) {
            return super.onTransact(code, data, reply, flags);
        } else {
            reply.writeString(strValue);
            return true;
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
