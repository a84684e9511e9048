/*
 * Runnable that removes all child views from the overlay host's container each time it runs.
 */
package unnamed;

public class ClearViewsRunnable implements Runnable {
    public final OverlayHost host;

    public ClearViewsRunnable(OverlayHost overlayHost) {
        this.host = overlayHost;
    }

    @Override
    public void run() {
        this.host.container.removeAllViews();
    }
}
