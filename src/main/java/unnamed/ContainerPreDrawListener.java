/*
 * Holds the ad and the observer it was registered on, so the first pre-draw callback can
 * unregister itself and then report the ad as shown.
 */
package unnamed;

import android.view.ViewTreeObserver;

/**
 * Reports an ad as shown when the view holding it is first drawn, then takes itself off the
 * observer it was added to.
 */
public final class ContainerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final AdBase ad;
    public final ViewTreeObserver observer;

    public ContainerPreDrawListener(AdBase ad, ViewTreeObserver observer) {
        this.ad = ad;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // removeOnPreDrawListener throws IllegalStateException on an observer that is no longer
        // alive, hence the check; a dead observer dispatches nothing further anyway.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        ad.show2();
        // Returning true lets the current frame draw as normal.
        return true;
    }
}
