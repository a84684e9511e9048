/*
 * Draws a Lottie gradient fill over the union of the paths it collects from sibling path contents.
 * Four keyframe animations (color stops, opacity, start point and end point) are added to the
 * owning layer, and each change triggers a redraw of the drawable. On every draw the path is
 * rebuilt under the parent matrix. A linear or radial shader is then taken from a cache keyed by
 * the rounded animation progress, or built and cached, before being painted with the animated
 * opacity. Value callbacks can replace the opacity, add a color filter or override the gradient
 * colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

/**
 * 渐变填充内容绘制
 */
public class GradientFillContent2 implements MatrixRenderer, KeyframeAnimatable.AnimationListener, CombinedListener {
    public final String name;
    public final boolean hidden;
    public final LottieDrawable drawable;
    public final RenderLayer layer;
    public final GradientType gradientType;

    // 用于缓存线性渐变和径向渐变,以提高性能
    public final GradientCache<LinearGradient> linearGradientCache = new GradientCache<>(10);
    public final GradientCache<RadialGradient> radialGradientCache = new GradientCache<>(10);
    // 复用的绘制对象
    public final Matrix matrix = new Matrix();
    public final Path path = new Path();
    public final Paint paint = new ContentPaint(1);
    public final RectF bounds = new RectF();
    /**
     * Filled only by resolveDependencies; each entry's path is merged into path on every prepare
     * and draw call.
     */
    public final List<PathProvider> pathContents = new ArrayList<>();
    // 缓存颜色步长
    public final int cacheSteps;
    // 颜色过度动画帧数据
    public final KeyframeAnimatable<FloatIntArrays, FloatIntArrays> colorAnimation;
    // 透明度过度动画帧数据
    public final KeyframeAnimatable<Integer, Integer> opacityAnimation;
    // 起始位置过度动画帧数据
    public final KeyframeAnimatable<PointF, PointF> startPointAnimation;
    // 停止位置过度动画帧数据
    public final KeyframeAnimatable<PointF, PointF> endPointAnimation;
    // 颜色过滤过度帧动画
    public KeyframeAnimatable<ColorFilter, ColorFilter> colorFilterAnimation;
    // 返回颜色组合结果动画对象
    public StaticKeyframe colorCallbackAnimation;

    public GradientFillContent2(LottieDrawable lottieDrawable, RenderLayer baseLayer, GradientFillModel gradientFill) {
        this.layer = baseLayer;
        this.name = gradientFill.name;
        this.hidden = gradientFill.hidden;
        this.drawable = lottieDrawable;
        this.gradientType = gradientFill.gradientType;
        this.path.setFillType(gradientFill.fillType);
        // The value from the drawable is divided into 32 buckets for cache keys: 320 gives 10
        // steps, while any value under 32 gives 0, which makes every gradient hash 17.
        this.cacheSteps = (int) (lottieDrawable.บ.ฮ() / 32.0F);

        // Each animation both notifies this object, which invalidates the drawable, and is added
        // to the layer so that the layer advances its progress.
        this.colorAnimation = gradientFill.gradientColor.createAnimation();
        this.colorAnimation.listeners.add(this);
        baseLayer.addAnimation(this.colorAnimation);
        this.opacityAnimation = gradientFill.opacity.createAnimation();
        this.opacityAnimation.listeners.add(this);
        baseLayer.addAnimation(this.opacityAnimation);
        this.startPointAnimation = gradientFill.startPoint.createAnimation();
        this.startPointAnimation.listeners.add(this);
        baseLayer.addAnimation(this.startPointAnimation);
        this.endPointAnimation = gradientFill.endPoint.createAnimation();
        this.endPointAnimation.listeners.add(this);
        baseLayer.addAnimation(this.endPointAnimation);
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * 根据起始点和终点相对偏移最小刻度含着不同过渡颜色,获取独一的hash,用于缓存相同的渐变效果
     *
     * @return 唯一hash
     */
    public final int getGradientHash() {
        // Each progress value is scaled to cacheSteps and rounded. With 10 steps and progress
        // values 0.5, 0.25 and 1.0, the factors are 5, 3 and 10, giving 527 × 5 = 2635, then × 31
        // × 3 = 245055, then × 31 × 10 = 75967050.
        int startPointProgress = Math.round(this.startPointAnimation.progress * (float) this.cacheSteps);
        int endPointProgress = Math.round(this.endPointAnimation.progress * (float) this.cacheSteps);
        int colorProgress = Math.round(this.colorAnimation.progress * (float) this.cacheSteps);
        int hash = 17;
        // A zero factor is skipped instead of multiplied in, so a progress of 0 leaves the running
        // hash unchanged; 527 is 17 × 31, so the first step matches the later pattern.
        if (startPointProgress != 0) {
            hash = 527 * startPointProgress;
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
    public void onValueChanged() {
        // Any change in any registered animation forces a full redraw of the drawable.
        this.drawable.invalidateSelf();
    }

    @Override
    public <T> void addValueCallback(T property, ValueHolder<T> callback) {
        // The opacity animation keeps running and only its value callback is swapped; a null
        // callback is stored as is.
        if (property == PropertyKeys.OPACITY) {
            ValueHolder<Integer> previous = this.opacityAnimation.valueCallback;
            this.opacityAnimation.valueCallback = (ValueHolder<Integer>) callback;
        } else if (property == PropertyKeys.COLOR_FILTER) {
            // A null callback only clears the field, so draw stops applying a color filter to the
            // paint.
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new StaticKeyframe<>((ValueHolder<ColorFilter>) callback, null);
                this.colorFilterAnimation.listeners.add(this);
                this.layer.addAnimation(this.colorFilterAnimation);
            }
        } else if (property == PropertyKeys.GRADIENT_COLOR) {
            // Clearing the gradient color override also removes the old keyframe from the layer,
            // so the layer no longer updates it.
            if (callback == null) {
                if (this.colorCallbackAnimation != null) {
                    this.layer.animations.remove(this.colorCallbackAnimation);
                }

                this.colorCallbackAnimation = null;
            } else {
                this.colorCallbackAnimation = new StaticKeyframe<>(callback, null);
                this.colorCallbackAnimation.listeners.add(this);
                this.layer.addAnimation(this.colorCallbackAnimation);
            }
        }
    }

    @Override
    public void resolveKeyPath(ContentKeyPath keyPath, int depth, List<ContentKeyPath> accumulator, ContentKeyPath currentPartialKeyPath) {
        ContentUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void prepare(RectF outBounds, Matrix parentMatrix, boolean applyParentTransform) {
        // The path is rebuilt under the parent matrix so that the reported bounds are in the
        // parent's coordinate space.
        this.path.reset();

        for (int i = 0; i < this.pathContents.size(); ++i) {
            this.path.addPath(this.pathContents.get(i).getPath(), parentMatrix);
        }

        this.path.computeBounds(outBounds, false);

        // The bounds grow by one pixel on each side, so a shape 10 wide is reported as 12 wide.
        outBounds.set(outBounds.left - 1.0F, outBounds.top - 1.0F, outBounds.right + 1.0F, outBounds.bottom + 1.0F);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Hidden fills draw nothing and leave the paint and shader caches as they are.
        if (this.hidden) {
            return;
        }
        this.path.reset();

        for (int i = 0; i < this.pathContents.size(); ++i) {
            this.path.addPath(this.pathContents.get(i).getPath(), parentMatrix);
        }

        this.path.computeBounds(this.bounds, false);
        Shader shader;
        if (this.gradientType == GradientType.LINEAR) {
            // Gradients whose rounded progress values match reuse one cached shader, so the shader
            // is only rebuilt when the start point, end point or colors move into another step.
            long hash = this.getGradientHash();
            shader = this.linearGradientCache.get(hash);
            if (shader == null) {
                PointF startPoint = this.startPointAnimation.getValue();
                PointF endPoint = this.endPointAnimation.getValue();
                FloatIntArrays colorStops = this.colorAnimation.getValue();
                // Dynamic colors from a callback replace the animated stops before the shader is
                // built.
                int[] colors = this.applyDynamicColors(colorStops.intValues);
                float[] positions = colorStops.floatValues;
                shader = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
                this.linearGradientCache.put(hash, (LinearGradient) shader);
            }
        } else {
            long hash = this.getGradientHash();
            shader = this.radialGradientCache.get(hash);
            if (shader == null) {
                PointF startPoint = this.startPointAnimation.getValue();
                PointF endPoint = this.endPointAnimation.getValue();
                FloatIntArrays colorStops = this.colorAnimation.getValue();
                int[] colors = this.applyDynamicColors(colorStops.intValues);
                float[] positions = colorStops.floatValues;
                float x0 = startPoint.x;
                float y0 = startPoint.y;
                float x1 = endPoint.x;
                float y1 = endPoint.y;
                // The radius is the distance from the start to the end point; start (0,0) and end
                // (3,4) give a radius of 5.
                float radius = (float) Math.hypot(x1 - x0, y1 - y0);
                // When the two points coincide, the radius is raised to 0.001, because Android's
                // RadialGradient rejects a radius of zero or less.
                if (radius <= 0.0F) {
                    radius = 0.001F;
                }

                shader = new RadialGradient(x0, y0, radius, colors, positions, Shader.TileMode.CLAMP);
                this.radialGradientCache.put(hash, (RadialGradient) shader);
            }
        }

        // The path was transformed by the parent matrix but the gradient points were not, so the
        // same matrix becomes the shader's local matrix to keep the two aligned.
        this.matrix.set(parentMatrix);
        shader.setLocalMatrix(this.matrix);
        this.paint.setShader(shader);
        if (this.colorFilterAnimation != null) {
            this.paint.setColorFilter(this.colorFilterAnimation.getValue());
        }

        // Parent alpha and the percent opacity are combined: parent alpha 255 with opacity 50
        // gives 0.5 × 255 = 127.5, truncated to 127, then clamped to 0 to 255.
        int alpha = (int) (((float) parentAlpha / 255.0F * this.opacityAnimation.getValue().intValue() / 100.0F) * 255.0F);
        this.paint.setAlpha(ContentUtils.clamp(alpha, 0, 255));
        canvas.drawPath(this.path, this.paint);
        TraceLogger.beginSection("GradientFillContent#draw");
    }

    @Override
    public void resolveDependencies(List<NamedNode> parents, List<NamedNode> contents) {
        // Only PathProvider entries from contents are kept and parents is ignored; each call
        // appends, so the same content passed twice is drawn twice.
        for (int i = 0; i < contents.size(); i++) {
            NamedNode content = contents.get(i);
            if (content instanceof PathProvider) {
                this.pathContents.add((PathProvider) content);
            }
        }
    }

    /**
     * 用于合并颜色
     *
     * @param colors 颜色组
     * @return 合并后的颜色
     */
    public final int[] applyDynamicColors(int[] colors) {
        // Without a color callback the array passed in is returned unchanged.
        if (this.colorCallbackAnimation != null) {
            Integer[] dynamicColors = (Integer[]) this.colorCallbackAnimation.getValue();
            // When the lengths match, the override values are written into the caller's array in
            // place, which changes the color stops held by the animation value.
            if (colors.length == dynamicColors.length) {

                for (int i = 0; i < colors.length; ++i) {
                    colors[i] = dynamicColors[i];
                }
            } else {
                // On a length mismatch a new array sized to the override is returned; the stop
                // positions passed to the shader keep their original length.
                colors = new int[dynamicColors.length];

                for (int i = 0; i < dynamicColors.length; ++i) {
                    colors[i] = dynamicColors[i];
                }
            }
        }

        return colors;
    }
}
