/*
 * Declares a binder interface with a single call that sends a Bundle and gets a Bundle back, plus
 * a nested stub whose proxy marshals that call over an IBinder. The proxy writes the interface
 * token, a presence flag and the bundle, transacts, rethrows any remote exception, and then reads
 * back an optional Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface InstallReferrerService
  extends IInterface
{
  public abstract Bundle getInstallReferrer(Bundle bundle)
    throws RemoteException;
  
  public static abstract class InstallReferrerServiceStub
    extends BinderStubBase
    implements InstallReferrerService
  {
    public static final int TRANSACTION_getInstallReferrer = 0;
    
    public static class InstallReferrerServiceProxy
      extends BinderProxyBase
      implements InstallReferrerService
    {
      public InstallReferrerServiceProxy(IBinder binder)
      {
        super(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
      }
      
      @Override
      public final Bundle getInstallReferrer(Bundle bundle)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // The int 1 marks the bundle as present. The bundle argument must be non-null because
        // writeToParcel is called on it directly.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        try
        {
          remote.transact(1, data, reply, 0);
          reply.readException();
        }
        catch (RuntimeException e)
        {
          // The success path recycles reply only after reading from it, so a runtime failure must
          // recycle it here before rethrowing.
          reply.recycle();
          throw e;
        }
        finally
        {
          data.recycle();
        }
        // A leading int of 0 means the service sent no bundle, and the result is then null.
        Bundle result = reply.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return result;
      }
    }
  }
}
