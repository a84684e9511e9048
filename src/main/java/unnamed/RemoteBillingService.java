/*
 * Binder interface with two asynchronous purchase queries; each takes a string, a Bundle of
 * arguments and a BundleCallback for its result.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteBillingService extends IInterface {

    void queryPurchasesAsync(String str, Bundle bundle, BundleCallback bundleCallback) throws RemoteException;

    void queryPurchaseHistoryAsync(String str, Bundle bundle, BundleCallback bundleCallback) throws RemoteException;
}
