/*
 * Wraps a remote binder for one-way calls: obtainRequestParcel starts a Parcel with the descriptor
 * as the interface token, and transactRemote sends it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinderProxy implements IInterface {

  public final IBinder remote;

  public final String descriptor;

  public RemoteBinderProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  public final Parcel obtainRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  /**
   * The data parcel is recycled even if transact throws, so callers must not reuse it. One-way
   * calls pass no reply parcel.
   */
  public final void transactRemote(int code, Parcel data) throws RemoteException {
    try {
      remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }
}
