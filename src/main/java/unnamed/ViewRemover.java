/*
 * Runnable that removes the host's overlay view from its window manager, reading both fields when
 * it runs rather than at construction.
 */
package unnamed;

public class ViewRemover implements Runnable {
    public final OverlayHost host;

    public ViewRemover(OverlayHost overlayHost) {
        this.host = overlayHost;
    }

    @Override
    public void run() {
        OverlayHost overlayHost = this.host;
        overlayHost.windowManager.removeView(overlayHost.view);
    }
}
