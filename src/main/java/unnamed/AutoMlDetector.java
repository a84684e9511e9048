/*
 * Binder interface for a remote AutoML detector. detect takes a wrapped image plus a zzsb argument
 * and returns an array of zzl results, and every method can throw RemoteException when the remote
 * call fails.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzsb;
import com.google.firebase.ml.vision.automl.internal.zzl;

public interface AutoMlDetector extends IInterface {
    zzl[] detect(IObjectWrapper image, zzsb fio) throws RemoteException;
    void zzol() throws RemoteException;
    boolean isLoaded() throws RemoteException;
    void close() throws RemoteException;
}
