/*
 * One-shot pre-draw listener. On the first pre-draw it unregisters itself, asks the banner host to
 * refresh, and cancels that draw pass.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class PreDrawRemover implements ViewTreeObserver.OnPreDrawListener {
    public final BannerAdapter host;
    public final ViewTreeObserver observer;

    public PreDrawRemover(BannerAdapter host, ViewTreeObserver observer) {
        this.host = host;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // A ViewTreeObserver that is no longer alive cannot be used, so removal falls back to the
        // container's current observer. If the container is null, the listener stays registered.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            FrameLayout bannerContainer = host.container;
            if (bannerContainer != null) {
                ViewTreeObserver viewTreeObserver = bannerContainer.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnPreDrawListener(this);
                }
            }
        }
        host.refresh();
        // Returning false cancels the current frame; the refresh is expected to trigger a new
        // draw.
        return false;
    }
}
