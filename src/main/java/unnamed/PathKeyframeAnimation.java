/*
 * Animates a point along the path of the current keyframe, placing it at the keyframe's progress
 * fraction of the path length. A keyframe without a path yields its start value. A non-null point
 * from a value callback overrides the path position. A PathMeasure is reused and reloaded only
 * when the keyframe changes.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeAnimation extends KeyframeAnimationBase<PointF> {
  /**
   * Shared result instance; each getValue call overwrites it, so callers that keep it will see it
   * change.
   */
  public final PointF point = new PointF();
  public final float[] pos = new float[2];

  public PathMeasure pathMeasure;
  // Keyframe whose path is currently set on pathMeasure.
  public PathKeyframe cachedPathKeyframe;

  public PathKeyframeAnimation(List<Keyframe<PointF>> keyframes) {
    super(keyframes);
    pathMeasure = new PathMeasure();
  }

  @Override
  public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
    PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
    Path path = pathKeyframe.path;
    if (path == null) {
      return keyframe.startValue;
    }
    if (valueCallback != null) {
      PointF callbackValue = (PointF) valueCallback
          .getValueInternal(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue,
              pathKeyframe.endValue, getLinearCurrentKeyframeProgress(), keyframeProgress,
              progress);
      if (callbackValue != null) {
        return callbackValue;
      }
    }

    // setPath runs only when the keyframe differs from the cached one, so measuring is not
    // repeated for frames of the same keyframe.
    if (cachedPathKeyframe != pathKeyframe) {
      pathMeasure.setPath(path, false);
      cachedPathKeyframe = pathKeyframe;
    }
    float pathLength = pathMeasure.getLength();
    // For example, progress 0.25 on a path 200 long gives distance 50.
    float distance = keyframeProgress * pathLength;
    pathMeasure.getPosTan(distance, pos, null);

    point.set(pos[0], pos[1]);
    return point;
  }

}
