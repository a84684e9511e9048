/*
 * Binder stub for the asset module service: asInterface returns the in-process RemoteModuleService
 * when the binder has one registered under the service descriptor, wraps any other binder in
 * AssetModuleServiceProxy, and returns null for a null binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AssetModuleServiceStub extends BinderStub implements RemoteModuleService {

    public static RemoteModuleService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        IInterface localInterface = obj.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");

        return (localInterface instanceof RemoteModuleService) ?
                (RemoteModuleService) localInterface : new AssetModuleServiceProxy(obj);
    }

    protected AssetModuleServiceStub() {
        super(null);
    }
}
