/*
 * Runnable singleton that destroys the guide dialog's current ad loader, if one is set, and then
 * clears that static reference.
 */
package unnamed;

public final class ClearListenerTask implements Runnable {
    public static final ClearListenerTask INSTANCE = new ClearListenerTask();

    @Override
    public final void run() {
        TrackedAdLoader loader = GuideDialog.currentLoader;
        if (loader != null) {
            loader.destroy();
        }

        GuideDialog.currentLoader = null;
    }
}
