/*
 * Turns a rightward fling across an ad view into a dismissal; every other gesture is observed
 * without action and reported as not consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.absbase.ui.view.BaseAdView;

public final class SwipeDismissGestureListener implements GestureDetector.OnGestureListener {
    public final BaseAdView adView;
    public final int swipeThreshold;

    public SwipeDismissGestureListener(BaseAdView adView, int swipeThreshold, float swipeVelocityThreshold) {
        this.adView = adView;
        this.swipeThreshold = swipeThreshold;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        c3.ส(e, "e");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        c3.ส(e, "e");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        c3.ส(e, "e");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        c3.ส(e1, "e1");
        c3.ส(e2, "e2");
        // Positive diffX means rightward movement. With threshold 100, a fling from x 50 to x 200
        // gives 150 and dismisses, provided velocityX is nonzero.
        float diffX = e2.getX() - e1.getX();

        // A rightward fling beyond the threshold dismisses the ad
        if (diffX > swipeThreshold && Math.abs(velocityX) > 0) {
            adView.getAdViewInterface().dismiss();
        }
        // False is returned even after dismissing, so the fling is reported as unhandled to the
        // detector's caller.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        c3.ส(e1, "e1");
        c3.ส(e2, "e2");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        c3.ส(e, "e");
    }
}
