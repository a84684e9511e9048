/*
 * Builds a new AppDatabaseImpl on each get() call from seven suppliers, one per constructor
 * argument. The suppliers are only stored at construction and are read lazily when get() runs;
 * field names do not always match the types they supply.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Implements Supplier without a type argument, so get() returns Object and callers must cast.
 */
public final class RepositoryFactory implements Supplier {
   public final Supplier<Context> contextProvider;

   public final Supplier<DatabaseBackend> databaseProvider;

   public final Supplier<EventLogger2> userProvider;

   public final Supplier<ClockSource2> settingsProvider;

   public final Supplier<Executor> executorProvider;

   public final Supplier<ConfigStore> dispatcherProvider;

   public final Supplier<TimeSource2> prefsProvider;

   public RepositoryFactory(Supplier<Context> contextProvider, Supplier<DatabaseBackend> databaseProvider, Supplier<EventLogger2> userProvider, Supplier<ClockSource2> settingsProvider, Supplier<Executor> executorProvider, Supplier<ConfigStore> dispatcherProvider, Supplier<TimeSource2> prefsProvider) {
      super();
      this.contextProvider = contextProvider;
      this.databaseProvider = databaseProvider;
      this.userProvider = userProvider;
      this.settingsProvider = settingsProvider;
      this.executorProvider = executorProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.prefsProvider = prefsProvider;
   }

   @Override
   public Object get() {
      // Calls every supplier once per get() and returns a fresh instance each time; nothing is
      // cached between calls.
      return new AppDatabaseImpl(this.contextProvider.get(), this.databaseProvider.get(), this.userProvider.get(), this.settingsProvider.get(), this.executorProvider.get(), this.dispatcherProvider.get(), this.prefsProvider.get());
   }
}
