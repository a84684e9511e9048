/*
 * Supplies either an AdDataStore (mode 0) or a ServiceHost (mode 1) on each get call, chosen by
 * which constructor built the object. Both constructors fill the same six supplier fields but give
 * them different meanings, so a field's name matches its content only in mode 0. In mode 1 the
 * context supplier sits in executorProvider, the executor supplier in firstProvider and the folder
 * name supplier in fifthProvider.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public final class AdDataProvider implements ValueSupplier2 {
    // 0 builds an AdDataStore, any other value builds a ServiceHost
    public final int mode;
    /**
     * Holds the app info supplier in mode 0 and the executor supplier in mode 1, which is passed
     * on through ProviderUtil.resolve instead of being read.
     */
    public final ValueSupplier2 firstProvider;
    public final ValueSupplier2 secondProvider;
    public final ValueSupplier2 thirdProvider;
    public final ValueSupplier2 executorProvider;
    public final ValueSupplier2 fourthProvider;
    public final ValueSupplier2 fifthProvider;

    public AdDataProvider(ValueSupplier2<AppInfoProvider> appInfoSupplier, ValueSupplier2<AdStoreSource> storeSourceSupplier, ValueSupplier2<ClockSource> clockSupplier, ValueSupplier2<Executor> executorSupplier, ValueSupplier2<ExecutorProvider> executorProviderSupplier, ValueSupplier2<Dispatcher> dispatcherSupplier) {
        this.mode = 0;
        this.firstProvider = appInfoSupplier;
        this.secondProvider = storeSourceSupplier;
        this.thirdProvider = clockSupplier;
        this.executorProvider = executorSupplier;
        this.fourthProvider = executorProviderSupplier;
        this.fifthProvider = dispatcherSupplier;
    }

    /**
     * Stores the suppliers crosswise into the shared fields, and get reads them back by these
     * positions, so the two must stay in step.
     */
    public AdDataProvider(ValueSupplier2<String> folderNameSupplier, ValueSupplier2<CacheStore> cacheStoreSupplier, ValueSupplier2<ExecutorProvider> executorProviderSupplier, ValueSupplier2<Context> contextSupplier, ValueSupplier2<WorkerPool> workerPoolSupplier, ValueSupplier2<Executor> executorSupplier, byte[] marker) {
        this.mode = 1;
        this.fifthProvider = folderNameSupplier;
        this.secondProvider = cacheStoreSupplier;
        this.fourthProvider = executorProviderSupplier;
        this.executorProvider = contextSupplier;
        this.thirdProvider = workerPoolSupplier;
        this.firstProvider = executorSupplier;
    }

    @Override
    public final Object get() {
        if (this.mode != 0) {
            String folderName = (String) this.fifthProvider.get();
            Object cacheStoreObj = this.secondProvider.get();
            Object executorProviderObj = this.fourthProvider.get();
            // In mode 1 this field holds the context supplier, so this cast relies on the second
            // constructor having been used.
            Context context = ((ContextProvider) this.executorProvider).get();
            Object workerPoolObj = this.thirdProvider.get();
            // The executor supplier reaches ServiceHost as a resolved provider rather than as a
            // value fetched here.
            Provider2 resolve = ProviderUtil.resolve(this.firstProvider);
            Object serviceHostInstance = ServiceHost.instance;
            CacheStore cacheStore = (CacheStore) cacheStoreObj;
            ExecutorProvider executorProvider = (ExecutorProvider) executorProviderObj;
            WorkerPool workerPool = (WorkerPool) workerPoolObj;
            // Without a folder name the external files directory itself is used
            File file;
            // A given folder name becomes a subdirectory of the app's external files directory, so
            // "ads" gives a folder named ads inside it.
            if (folderName != null) {
                File externalFilesDir = context.getExternalFilesDir(null);
                file = new File(externalFilesDir, folderName);
            } else {
                file = context.getExternalFilesDir(null);
            }
            return new ServiceHost(file, cacheStore, executorProvider, context, workerPool, resolve);
        }
        // Mode 0 reads app info, clock, executor provider and dispatcher right away, while the
        // store source and executor suppliers go to AdDataStore as resolved providers.
        Object obj2 = this.firstProvider.get();
        ValueSupplier2 storeSourceSupplier = this.secondProvider;
        Provider2 resolve = ProviderUtil.resolve(storeSourceSupplier);
        ValueSupplier2 clockSupplier = this.thirdProvider;
        Object obj3 = clockSupplier.get();
        ValueSupplier2 executorSupplier = this.executorProvider;
        Provider2 resolve2 = ProviderUtil.resolve(executorSupplier);
        ValueSupplier2 executorProviderSupplier = this.fourthProvider;
        Object obj4 = executorProviderSupplier.get();
        Dispatcher dispatcher = (Dispatcher) this.fifthProvider.get();
        return new AdDataStore((AppInfoProvider) obj2, resolve, (ClockSource) obj3, resolve2, (ExecutorProvider) obj4, dispatcher);
    }
}
