/*
 * Keyframe animation over PointF values; createAnimatable wraps the keyframe list in a
 * PointKeyframeValue.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends KeyframeAnimation<PointF, PointF> {
    public PointKeyframeAnimation(List<Keyframe<PointF>> list) {
        super(list);
    }

    public KeyframeAnimatable<PointF, PointF> createAnimatable() {
        return new PointKeyframeValue(this.keyframes);
    }
}
