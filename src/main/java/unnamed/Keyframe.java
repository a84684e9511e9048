/*
 * Holds one animation segment: start and end values, an optional interpolator, and a start frame
 * with an optional end frame, counted in a Composition's frames. getStartProgress and
 * getEndProgress turn those frames into fractions of the composition's frame span and cache each
 * result on first use. containsProgress uses the two values as a half-open range. The single-value
 * constructor has no composition and no interpolator, so it always reports the full range 0 to 1.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe<T> {
    public final Composition composition;
    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;
    public float startValueFloat = -3987645.8f;
    public float endValueFloat = -3987645.8f;
    public int startValueInt = 784923401;
    public int endValueInt = 784923401;
    /**
     * Float.MIN_VALUE means a cache is not yet computed. Because the getters fill these once, a
     * later change to endFrame is not reflected after getEndProgress has run.
     */
    public float startProgressCache = Float.MIN_VALUE;
    public float endProgressCache = Float.MIN_VALUE;
    public PointF startPath = null;
    public PointF endPath = null;

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    public Keyframe(Composition composition, T t, T t2, Interpolator interpolator, float f, Float f2) {
        this.composition = composition;
        this.startValue = t;
        this.endValue = t2;
        this.interpolator = interpolator;
        this.startFrame = f;
        this.endFrame = f2;
    }

    public boolean hasNoInterpolator() {
        return this.interpolator == null;
    }

    public boolean containsProgress(float f) {
        // The range includes the start and excludes the end, so two adjacent keyframes never both
        // claim a shared boundary value.
        return f >= this.getStartProgress() && f < this.getEndProgress();
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0f;
        }
        if (this.startProgressCache == Float.MIN_VALUE) {
            // Example: a composition starting at frame 10 with a span of 100 and a startFrame of
            // 30 gives (30 - 10) / 100 = 0.2.
            this.startProgressCache = (this.startFrame - this.composition.startFrame) / this.composition.getFrameSpan();
        }
        return this.startProgressCache;
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgressCache == Float.MIN_VALUE) {
            // A null endFrame makes the keyframe run to the end of the composition.
            if (this.endFrame == null) {
                this.endProgressCache = 1.0f;
            } else {
                // Continuing the example, an endFrame of 55 adds (55 - 30) / 100 = 0.25, for 0.45.
                this.endProgressCache = this.getStartProgress() + (this.endFrame.floatValue() - this.startFrame) / this.composition.getFrameSpan();
            }
        }
        return this.endProgressCache;
    }

    public Keyframe(T t) {
        this.composition = null;
        this.startValue = t;
        this.endValue = t;
        this.interpolator = null;
        // The progress getters do not read these frame bounds, because they return 0 and 1 early
        // when composition is null.
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }
}
