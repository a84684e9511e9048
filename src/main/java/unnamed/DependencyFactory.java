/*
 * Supplies either an Engine or a CacheStore, depending on which constructor built the factory.
 * Both constructors fill the same eight supplier slots, but each puts different dependencies in
 * each slot, and get() reads the slots back by position according to variant. Most dependencies
 * are fetched with get() while the object is built. Others are passed through
 * Provider2_Factory.create, so the new object receives a provider rather than a value fetched
 * here.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class DependencyFactory implements ValueSupplier2 {
   // 0 builds an Engine, any other value builds a CacheStore
   public final int variant;
   /**
    * The meaning of these eight slots depends on variant; each constructor's assignments give the
    * mapping.
    */
   public final ValueSupplier2 firstProvider;
   public final ValueSupplier2 secondProvider;
   public final ValueSupplier2 thirdProvider;
   public final ValueSupplier2 fourthProvider;
   public final ValueSupplier2 fifthProvider;
   public final ValueSupplier2 sixthProvider;
   public final ValueSupplier2 seventhProvider;
   public final ValueSupplier2 eighthProvider;

   public DependencyFactory(ValueSupplier2<ClockSource> clockSourceProvider, ValueSupplier2<SharedStore> sharedStoreProvider, ValueSupplier2<EngineSettings> settingsProvider, ValueSupplier2<EngineScheduler> schedulerProvider, ValueSupplier2<EngineMonitor> monitorProvider, ValueSupplier2<EngineLogger> loggerProvider, ValueSupplier2<EngineCache> cacheProvider, ValueSupplier2<EngineListener> listenerProvider) {
      // Slot order follows the parameter order one to one: first is the clock source and eighth is
      // the listener.
      this.variant = 0;
      this.firstProvider = clockSourceProvider;
      this.secondProvider = sharedStoreProvider;
      this.thirdProvider = settingsProvider;
      this.fourthProvider = schedulerProvider;
      this.fifthProvider = monitorProvider;
      this.sixthProvider = loggerProvider;
      this.seventhProvider = cacheProvider;
      this.eighthProvider = listenerProvider;
   }

   // The byte[] parameter only tells this constructor apart from the other one.
   public DependencyFactory(ValueSupplier2<Context> contextProvider, ValueSupplier2<ClockSource> clockSourceProvider, ValueSupplier2<Engine> engineProvider, ValueSupplier2<SharedStore> sharedStoreProvider, ValueSupplier2<ExecutorProvider> executorProviderSupplier, ValueSupplier2<NetworkClient> networkClientProvider, ValueSupplier2<Executor> firstExecutorProvider, ValueSupplier2<Executor> secondExecutorProvider, byte[] marker) {
      // Variant 1 slots are first context, second shared store, third and fourth the two
      // executors, fifth the executor provider, sixth the network client, seventh the clock source
      // and eighth the engine.
      this.variant = 1;
      this.firstProvider = contextProvider;
      this.seventhProvider = clockSourceProvider;
      this.eighthProvider = engineProvider;
      this.secondProvider = sharedStoreProvider;
      this.fifthProvider = executorProviderSupplier;
      this.sixthProvider = networkClientProvider;
      this.thirdProvider = firstExecutorProvider;
      this.fourthProvider = secondExecutorProvider;
   }

   @Override
   public final Object get() {
      // Each call builds a new object and calls get() on the suppliers again, so nothing is cached
      // between calls.
      if (this.variant != 0) {
         // The Context supplier must actually be a ContextProvider, or this cast throws
         // ClassCastException.
         Context context = ((ContextProvider)this.firstProvider).get();
         ClockSource clockSource = (ClockSource)this.seventhProvider.get();
         Engine engine = (Engine)this.eighthProvider.get();
         // The shared store and both executors are wrapped, not read, so their suppliers are not
         // called by this line.
         Provider2 sharedStore = Provider2_Factory.create((ValueSupplier2)this.secondProvider);
         ExecutorProvider executorProvider = (ExecutorProvider)this.fifthProvider.get();
         NetworkClient networkClient = (NetworkClient)this.sixthProvider.get();
         Provider2 firstExecutor = Provider2_Factory.create((ValueSupplier2)this.thirdProvider);
         Provider2 secondExecutor = Provider2_Factory.create((ValueSupplier2)this.fourthProvider);
         return new CacheStore(context, clockSource, engine, sharedStore, executorProvider, networkClient, firstExecutor, secondExecutor);
      }
      ClockSource clockSource = (ClockSource)this.firstProvider.get();
      Provider2 sharedStore = Provider2_Factory.create((ValueSupplier2)this.secondProvider);
      EngineSettings settings = (EngineSettings)this.thirdProvider.get();
      EngineScheduler scheduler = (EngineScheduler)this.fourthProvider.get();
      EngineMonitor monitor = (EngineMonitor)this.fifthProvider.get();
      EngineLogger logger = (EngineLogger)this.sixthProvider.get();
      EngineCache cache = (EngineCache)this.seventhProvider.get();
      EngineListener listener = (EngineListener)this.eighthProvider.get();
      return new Engine(clockSource, sharedStore, settings, scheduler, monitor, logger, cache, listener);
   }
}
