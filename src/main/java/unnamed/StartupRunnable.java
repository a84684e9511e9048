/*
 * Runnable that, when run, asks its FileLoader to load with the STARTUP event.
 */
package unnamed;

public final class StartupRunnable implements Runnable {
   public final FileLoader loader;

   @Override
   public final void run() {
      this.loader.load(LoaderEvent.STARTUP);
   }

   public StartupRunnable(FileLoader loader) {
      this.loader = loader;
   }
}
