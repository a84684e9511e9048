/*
 * Yields each keyframe's start value as DocumentData and ignores progress, so text jumps at
 * keyframe boundaries instead of interpolating.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class DocumentDataKeyframeAnimation extends KeyframeAnimationBase {
    public DocumentDataKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValue(Keyframe keyframe, float keyframeProgress) {
        return (DocumentData) keyframe.startValue;
    }
}
