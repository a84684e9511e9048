/*
 * Binder callback interface that receives Bundle-based replies: a request and response pair, a
 * status, a list of bundles, or an error with its context. Each method can throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IBundleListener extends IInterface {
    void onResult(Bundle request, Bundle response) throws RemoteException;
    void onStatus(Bundle status) throws RemoteException;
    void onBundles(List<Bundle> bundles) throws RemoteException;
    void onError(Bundle error, Bundle context) throws RemoteException;
}
