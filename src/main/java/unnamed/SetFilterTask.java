/*
 * A Runnable that replaces the renderer's filter field and readies the new filter when it runs.
 */
package unnamed;

/**
 * Puts a filter on the renderer at its next frame: the old filter is released, the new one is
 * made ready for the renderer's output size.
 */
public final class SetFilterTask implements Runnable {
    private final FilterRenderer renderer;
    private final FilterSource filter;

    public SetFilterTask(FilterRenderer renderer, FilterSource filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        FilterSource old = renderer.filter;
        renderer.filter = filter;
        // Setting the same filter again skips the release but still calls init. filter must be
        // non-null, because init is called on it.
        if (old != null && old != filter) {
            old.valid = false;
            old.release();
        }
        filter.init();
    }
}
