package unnamed;

/**
 * Stateless, so the single INSTANCE can be shared freely.
 */
public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        // Only reads the field, which makes sure its class is initialized
        int value = AppConstants.value;
    }
}
