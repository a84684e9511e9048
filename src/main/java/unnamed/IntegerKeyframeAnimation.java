/*
 * Integer keyframe animation that interpolates linearly between a keyframe's start and end values,
 * and lets an attached value callback supply the result first.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimationBase<Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public int getIntValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Both end values are required; a keyframe missing either one throws instead of falling
        // back.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // A non-null callback result wins; a null result falls through to plain interpolation.
        if (valueCallback != null) {
            Integer value = (Integer) valueCallback.setValues(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, keyframeProgress, getCurrentProgress(), progress);
            if (value != null) {
                return value;
            }
        }

        // 784923401 marks a cached int value that has not been set yet
        if (keyframe.startValueInt == 784923401) {
            // Unboxed once and stored on the keyframe, so later frames reuse the int.
            keyframe.startValueInt = keyframe.startValue;
        }
        int startValue = keyframe.startValueInt;

        if (keyframe.endValueInt == 784923401) {
            keyframe.endValueInt = keyframe.endValue;
        }
        int endValue = keyframe.endValueInt;

        // The cast truncates toward zero: start 10, end 30 and progress 0.25 give 15, while start
        // 0, end 5 and progress 0.5 give 2.5, returned as 2.
        return (int) (keyframeProgress * (endValue - startValue) + startValue);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        return getIntValue(keyframe, keyframeProgress);
    }
}
