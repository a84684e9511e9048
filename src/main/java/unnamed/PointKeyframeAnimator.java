/*
 * Keyframe list for FloatIntArrays values whose createAnimatableValue builds a new
 * FloatIntArrayAnimatable over the same keyframes on every call.
 */
package unnamed;

import java.util.List;

public class PointKeyframeAnimator extends AnimatableKeyframes<FloatIntArrays, FloatIntArrays> {
    public PointKeyframeAnimator(List<Keyframe<FloatIntArrays>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeValueAnimation<FloatIntArrays, FloatIntArrays> createAnimatableValue() {
        return new FloatIntArrayAnimatable(this.keyframes);
    }
}
