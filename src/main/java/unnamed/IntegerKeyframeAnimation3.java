/*
 * Keyframe animation over Integer values whose createCallback builds a new
 * IntegerAnimatableCallback from the keyframe list on each call.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation3 extends KeyframeAnimation<Integer, Integer> {

    public IntegerKeyframeAnimation3(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimatable<Integer, Integer> createCallback() {
        return new IntegerAnimatableCallback(keyframes);
    }
}
