/*
 * Animation evaluator that interpolates linearly between two Float values and replaces small
 * results with zero.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public class ThresholdFloatEvaluator implements TypeEvaluator {
    public FloatEvaluator floatEvaluator;

    public ThresholdFloatEvaluator(AnimationHost animationHost) {
        this.floatEvaluator = new FloatEvaluator();
    }

    @Override
    public Object evaluate(float f, Object obj, Object obj2) {
        // Both endpoints must be Float. From 0 to 0.15 at f 0.5, the result 0.075 is returned as
        // 0, and any negative result also becomes 0.
        float floatValue = this.floatEvaluator.evaluate(f, (Float) obj, (Float) obj2).floatValue();
        // Values below 0.1 snap to zero
        return floatValue < 0.1f ? Float.valueOf(0.0f) : Float.valueOf(floatValue);
    }
}
