/*
 * Paints a Lottie shape's stroke with a linear or radial gradient shader; the stroke geometry,
 * paint and dashing come from BaseStrokeContent through the constructor arguments. The constructor
 * creates animations for the color stops and for the start and end points, listens to each and
 * registers them with the layer. At draw time the bounds are measured first. A shader is then
 * taken from a per-type cache keyed by quantized animation progress, or built from the animations'
 * current values, and set on the shared paint before the base draw. An optional GRADIENT_COLOR
 * callback can replace the colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

public class GradientFillContent extends BaseStrokeContent {
    public final String contentName;
    public final boolean hidden;
    public final GradientType gradientType;
    public final GradientCache<LinearGradient> linearGradientCache = new GradientCache<>(10);
    public final GradientCache<RadialGradient> radialGradientCache = new GradientCache<>(10);
    public final RectF gradientBounds = new RectF();
    public final int cacheSteps;

    public final KeyframeAnimatable<PointF, PointF> startPointAnimation;
    public final KeyframeAnimatable<PointF, PointF> endPointAnimation;
    public final KeyframeAnimatable<FloatIntArrays, FloatIntArrays> colorAnimation;
    public StaticKeyframe gradientColorAnimation;

    public GradientFillContent(LottieDrawable lottieDrawable, BaseLayer layer, GradientFill fill) {
        super(lottieDrawable, layer, fill.lineCap.toPaintCap(), fill.lineJoin.toPaintJoin(),
                fill.miterLimit, fill.opacity, fill.width, fill.lineDashPattern, fill.dashOffset);
        this.contentName = fill.name;
        this.gradientType = fill.gradientType;
        this.hidden = fill.hidden;
        // Progress values are quantized to this many steps for the cache key. The integer cast
        // truncates, so a quotient below one gives zero steps and every key collapses to 17.
        this.cacheSteps = (int) (lottieDrawable.บ.ฮ() / 32f);
        colorAnimation = fill.gradientColor.createAnimation();
        colorAnimation.listeners.add(this);
        layer.addAnimation(colorAnimation);

        startPointAnimation = fill.startPoint.createAnimation();
        startPointAnimation.listeners.add(this);
        layer.addAnimation(startPointAnimation);

        endPointAnimation = fill.endPoint.createAnimation();
        endPointAnimation.listeners.add(this);
        layer.addAnimation(endPointAnimation);
    }

    @Override
    public String getName() {
        return contentName;
    }

    /**
     * Builds the cache key from each animation's progress scaled by cacheSteps and rounded,
     * skipping zero terms. With cacheSteps 10, start progress 0.5, end progress 0 and color
     * progress 1.0, the terms are 5, skipped and 10, giving 17*31*5 = 2635 and then 2635*31*10 =
     * 816850.
     */
    public final int getGradientHash() {
        int startPointProgress = Math.round(startPointAnimation.progress * cacheSteps);
        int endPointProgress = Math.round(endPointAnimation.progress * cacheSteps);
        int colorProgress = Math.round(colorAnimation.progress * cacheSteps);
        int hash = 17;
        if (startPointProgress != 0) {
            hash = hash * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorProgress != 0) {
            hash = hash * 31 * colorProgress;
        }
        return hash;
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallbackAdapter<T> callback) {
        super.addValueCallback(property, callback);
        // A null callback removes the earlier color override from the layer and clears it.
        // Otherwise the callback is wrapped in a static keyframe that notifies this content and is
        // animated by the layer.
        if (property == LottieProperty.GRADIENT_COLOR) {
            if (callback == null) {
                if (gradientColorAnimation != null) {
                    baseLayer.animations.remove(gradientColorAnimation);
                }
                gradientColorAnimation = null;
            } else {
                gradientColorAnimation = new StaticKeyframe<>(callback, null);
                gradientColorAnimation.listeners.add(this);
                baseLayer.addAnimation(gradientColorAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        // Bounds must be measured before a shader is chosen, because both gradient builders place
        // their points relative to gradientBounds.
        getBounds(gradientBounds, parentMatrix, false);
        Shader gradient;
        if (gradientType == GradientType.LINEAR) {
            gradient = getLinearGradient();
        } else {
            gradient = getRadialGradient();
        }
        paint.setShader(gradient);
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    /**
     * Without a color callback the array is returned as is. With one, the colors are copied into
     * the given array when the lengths match, which writes into the color animation's current int
     * array. Otherwise they go into a new array of the callback's length.
     */
    public final int[] applyDynamicColors(int[] currentColors) {
        if (gradientColorAnimation != null) {
            Integer[] dynamicColors = (Integer[]) gradientColorAnimation.getValue();
            if (currentColors.length == dynamicColors.length) {
                for (int i = 0; i < currentColors.length; i++) {
                    currentColors[i] = dynamicColors[i];
                }
            } else {
                currentColors = new int[dynamicColors.length];
                for (int i = 0; i < dynamicColors.length; i++) {
                    currentColors[i] = dynamicColors[i];
                }
            }
        }
        return currentColors;
    }

    private LinearGradient getLinearGradient() {
        int gradientHash = getGradientHash();
        // A cache hit returns before the bounds are read, since the key depends only on animation
        // progress.
        LinearGradient gradient = linearGradientCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        FloatIntArrays gradientColor = colorAnimation.getValue();
        int[] colors = applyDynamicColors(gradientColor.intValues);
        float[] positions = gradientColor.floatValues;
        // Start and end points are offsets from the center of the bounds, truncated to whole
        // pixels: with left 0, width 200 and startPoint.x -50, the start x is 50.
        gradient =
                new LinearGradient(
                        (int) (gradientBounds.left + (gradientBounds.width() / 2) + startPoint.x),
                        (int) (gradientBounds.top + (gradientBounds.height() / 2) + startPoint.y),
                        (int) (gradientBounds.left + (gradientBounds.width() / 2) + endPoint.x),
                        (int) (gradientBounds.top + (gradientBounds.height() / 2) + endPoint.y),
                        colors,
                        positions,
                        Shader.TileMode.CLAMP);

        linearGradientCache.put(gradientHash, gradient);
        return gradient;
    }

    private RadialGradient getRadialGradient() {
        int gradientHash = getGradientHash();
        RadialGradient gradient = radialGradientCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }
        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        FloatIntArrays gradientColor = colorAnimation.getValue();
        int[] colors = applyDynamicColors(gradientColor.intValues);
        float[] positions = gradientColor.floatValues;

        int startX = (int) (gradientBounds.left + (gradientBounds.width() / 2) + startPoint.x);
        int startY = (int) (gradientBounds.top + (gradientBounds.height() / 2) + startPoint.y);
        int endX = (int) (gradientBounds.left + (gradientBounds.width() / 2) + endPoint.x);
        int endY = (int) (gradientBounds.top + (gradientBounds.height() / 2) + endPoint.y);
        // The circle is centered on the start point and reaches the end point: start (100, 100)
        // and end (130, 140) give a radius of 50.
        float r = (float) Math.hypot(endX - startX, endY - startY);
        // Coinciding points give a zero radius, which RadialGradient rejects, so the smallest
        // positive float is used instead.
        if (r <= 0) {
            r = Float.MIN_VALUE;
        }

        gradient =
                new RadialGradient(startX, startY, r, colors, positions, Shader.TileMode.CLAMP);

        radialGradientCache.put(gradientHash, gradient);
        return gradient;
    }
}
