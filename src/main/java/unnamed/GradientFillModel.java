/*
 * Holds the parsed properties of a Lottie gradient fill, each field final and set once in the
 * constructor. createContent turns the model into a GradientFillContent2 bound to the given
 * drawable and layer, which reads its values from this model.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

public class GradientFillModel implements ContentFactory {
  public final GradientType gradientType;
  public final PointKeyframeAnimator gradientColor;
  public final IntegerKeyframeAnimation2 opacity;
  public final AnimatedPoint startPoint;
  public final AnimatedPoint endPoint;
  public final String name;
  public final Path.FillType fillType;
  public final boolean hidden;

  /**
   * highlightLength and highlightAngle are accepted but not stored.
   */
  public GradientFillModel(String name, GradientType gradientType, Path.FillType fillType,
                      PointKeyframeAnimator gradientColor, IntegerKeyframeAnimation2 opacity, AnimatedPoint startPoint,
                      AnimatedPoint endPoint, AnimatedProperty highlightLength, AnimatedProperty highlightAngle,
                      boolean hidden) {
    this.gradientType = gradientType;
    this.fillType = fillType;
    this.gradientColor = gradientColor;
    this.opacity = opacity;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.name = name;
    this.hidden = hidden;
  }

  @Override
  public NamedNode createContent(
      LottieDrawable lottieDrawable, DrawLayer layer) {
    // Each call builds a new content object, so every layer gets its own instance over the same
    // model.
    return new GradientFillContent2(lottieDrawable, layer, this);
  }
}
