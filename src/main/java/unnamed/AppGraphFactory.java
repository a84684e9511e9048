/*
 * Builds a new AppGraph each time get() is called by taking one value from each of nine injected
 * suppliers. The suppliers are stored once in the constructor and only read afterwards. Because
 * the object returned is always new, callers that need a single shared AppGraph must cache it
 * themselves.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class AppGraphFactory implements ValueSupplier2 {
  public final ValueSupplier2<AppInfoProvider> settingsProvider;
  public final ValueSupplier2<SplitService> repositoryProvider;
  public final ValueSupplier2<CacheStore> cacheProvider;
  public final ValueSupplier2<PreferenceStore> preferencesProvider;
  public final ValueSupplier2<ClockSource> clockProvider;
  public final ValueSupplier2<ExecutorProvider> loggerProvider;
  public final ValueSupplier2<NetworkClient> networkProvider;
  public final ValueSupplier2<Executor> executorProvider;
  public final ValueSupplier2<Dispatcher> dispatcherProvider;

  public AppGraphFactory(
      ValueSupplier2<AppInfoProvider> settingsProvider,
      ValueSupplier2<SplitService> repositoryProvider,
      ValueSupplier2<CacheStore> cacheProvider,
      ValueSupplier2<PreferenceStore> preferencesProvider,
      ValueSupplier2<ClockSource> clockProvider,
      ValueSupplier2<ExecutorProvider> loggerProvider,
      ValueSupplier2<NetworkClient> networkProvider,
      ValueSupplier2<Executor> executorProvider,
      ValueSupplier2<Dispatcher> dispatcherProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.preferencesProvider = preferencesProvider;
    this.clockProvider = clockProvider;
    this.loggerProvider = loggerProvider;
    this.networkProvider = networkProvider;
    this.executorProvider = executorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public final Object get() {
    // The argument order follows the AppGraph constructor. The repository and executor suppliers
    // go through ProviderUtil.resolve; the other seven are called with get() directly.
    return new AppGraph(
        settingsProvider.get(),
        ProviderUtil.resolve(repositoryProvider),
        cacheProvider.get(),
        preferencesProvider.get(),
        clockProvider.get(),
        loggerProvider.get(),
        networkProvider.get(),
        ProviderUtil.resolve(executorProvider),
        dispatcherProvider.get());
  }
}
