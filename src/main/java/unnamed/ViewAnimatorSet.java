/*
 * Runs a group of view animations as one unit. start gives each animation the shared duration and
 * interpolator when these are set. It attaches an internal adapter when a listener exists, then
 * starts each view's animator. The adapter reports hide once per run and reports reset only after
 * every animation has ended, then clears its counters and the started flag so the set can run
 * again. cancel stops every animation, and the started flag makes start or cancel do nothing when
 * called in the wrong state.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewAnimatorSet {
    public final ArrayList<ViewAnimation> animations = new ArrayList<>();
    /**
     * A value of -1 keeps each animation's own duration, and any value of 0 or more overrides it.
     */
    public long duration = -1L;
    public final EmptyViewListener listenerAdapter = new EmptyViewListener() {
        public int endCount = 0;
        public boolean hidden = false;
        @Override
        public void onHide(View view) {
            if (!hidden) {
                hidden = true;
                ViewStateListener listener = ViewAnimatorSet.this.listener;
                if (listener != null) {
                    // The listener receives null rather than a particular view.
                    listener.onHide(null);
                }
            }
        }
        @Override
        public void onReset(View view) {
            ++endCount;
            // With 3 animations, the third reset notifies the listener and rearms the adapter for
            // the next run.
            if (endCount == animations.size()) {
                ViewStateListener listener = ViewAnimatorSet.this.listener;
                if (listener != null) {
                    listener.onReset(null);
                }
                endCount = 0;
                hidden = false;
                ViewAnimatorSet.this.started = false;
            }
        }
    };
    public ViewStateListener listener;
    public Interpolator interpolator;
    public boolean started;

    public void cancel() {
        if (!started)
            return;
        for (final ViewAnimation anim: animations) {
            anim.cancel();
        }
        started = false;
    }

    public void start() {
        if (started)
            return;
        for (final ViewAnimation anim: animations) {
            if (duration >= 0L) {
                anim.setDuration(duration);
            }

            final Interpolator interpolator = ViewAnimatorSet.this.interpolator;
            if (interpolator != null) {
                // Animations whose view is already gone get no interpolator and are not started.
                final View view = anim.viewRef.get();

                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The adapter is attached only if a listener exists at start time, so a listener set
            // later gets no callbacks for this run.
            if (listener != null) {
                anim.addListener(listenerAdapter);
            }
            final View view = anim.viewRef.get();

            if (view != null) {
                view.animate().start();
            }
        }
        started = true;
    }
}
