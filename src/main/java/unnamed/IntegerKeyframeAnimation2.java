/*
 * Integer keyframe animation whose createKeyframe builds an IntegerKeyframeAnimation over the same
 * keyframe list this object was constructed with.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation2 extends KeyframeAnimation<Integer, Integer> {
    public IntegerKeyframeAnimation2(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimatable<Integer, Integer> createKeyframe() {
        return new IntegerKeyframeAnimation(keyframes);
    }
}
