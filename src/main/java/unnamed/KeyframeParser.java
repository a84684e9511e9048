/*
 * Reads one keyframe from a JSON stream, either as a single static value or as an animated object
 * with start and end values, an easing curve and path tangents. Animated keyframes build a
 * PathInterpolator from the two clamped control points. That interpolator is shared through a
 * static cache keyed by a hash of the coordinates and held only by weak references, so equal
 * curves reuse one instance while it is still alive elsewhere.
 */
package unnamed;

import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.JsonReader;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class KeyframeParser {
    /**
     * Created lazily on first use under the class lock, with capacity 10; both reads and writes
     * lock on KeyframeParser.class.
     */
    public static SparseCache<WeakReference<Interpolator>> interpolatorCache;
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    public static <T> Keyframe<T> parse(JsonReader reader, Composition composition, float scale,
            ValueParser<T> valueParser, boolean animated) throws IOException {
        // A non-animated value skips the object walk entirely and becomes a keyframe holding just
        // the parsed value.
        if (animated) {
            Interpolator interpolator;
            boolean hold = false;
            float startFrame = 0.0f;
            PointF pathCp1 = null;
            PointF pathCp2 = null;
            T startValue = null;
            T endValue = null;
            PointF cp1 = null;
            PointF cp2 = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                // Keys may arrive in any order and unknown keys are skipped, so absent fields keep
                // their defaults: frame 0, null values and null points.
                switch (nextName) {
                    case "i":
                        cp1 = ValueUtils.parsePoint(reader, scale);
                        break;
                    case "o":
                        cp2 = ValueUtils.parsePoint(reader, scale);
                        break;
                    case "h":
                        hold = reader.nextInt() == 1;
                        break;
                    case "e":
                        endValue = valueParser.parse(reader, scale);
                        break;
                    case "s":
                        startValue = valueParser.parse(reader, scale);
                        break;
                    case "ti":
                        pathCp2 = ValueUtils.parsePoint(reader, scale);
                        break;
                    case "t":
                        startFrame = (float) reader.nextDouble();
                        break;
                    case "to":
                        pathCp1 = ValueUtils.parsePoint(reader, scale);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // A hold keyframe jumps instead of easing, so its end value is forced to the start
            // value and the curve is irrelevant.
            if (hold) {
                interpolator = LINEAR_INTERPOLATOR;
                endValue = startValue;
            } else if (cp2 == null || cp1 == null) {
                interpolator = LINEAR_INTERPOLATOR;
            } else {
                // x is clamped to plus or minus scale, since it is divided by scale when the
                // interpolator is built; y is clamped to plus or minus 100.
                cp2.x = MathHelpers.clamp(cp2.x, -scale, scale);
                cp2.y = MathHelpers.clamp(cp2.y, -100.0f, 100.0f);
                cp1.x = MathHelpers.clamp(cp1.x, -scale, scale);
                cp1.y = MathHelpers.clamp(cp1.y, -100.0f, 100.0f);
                PathMeasure pathMeasure = PathUtils.pathMeasure;
                // cache key built from the four control point coordinates
                int hash;
                // Zero components are skipped rather than multiplied in. Example with cp2 = (0.5,
                // 1) and cp1 = (0.5, 0): 527 * 0.5 gives 263, times 31 * 1 gives 8153, times 31 *
                // 0.5 gives 126371, and cp1.y is skipped.
                if (cp2.x != 0.0f) {
                    hash = (int) (527 * cp2.x);
                } else {
                    hash = 17;
                }
                if (cp2.y != 0.0f) {
                    hash = (int) (hash * 31 * cp2.y);
                }
                if (cp1.x != 0.0f) {
                    hash = (int) (hash * 31 * cp1.x);
                }
                if (cp1.y != 0.0f) {
                    hash = (int) (hash * 31 * cp1.y);
                }
                WeakReference<Interpolator> reference;
                synchronized (KeyframeParser.class) {
                    if (interpolatorCache == null) {
                        interpolatorCache = new SparseCache<>(10);
                    }
                    reference = interpolatorCache.get(hash, null);
                }
                if (reference != null) {
                    interpolator = reference.get();
                } else {
                    interpolator = null;
                }
                // A miss, or a hit whose referent has been garbage-collected, builds a new curve
                // and stores a fresh weak reference under the same key.
                if (reference == null || interpolator == null) {
                    // Control points are divided by scale before being handed to the interpolator.
                    interpolator = new PathInterpolator(cp2.x / scale, cp2.y / scale, cp1.x / scale, cp1.y / scale);
                    try {
                        WeakReference<Interpolator> weakReference = new WeakReference<>(interpolator);
                        synchronized (KeyframeParser.class) {
                            interpolatorCache.put(hash, weakReference);
                        }
                    } catch (ArrayIndexOutOfBoundsException unused) {
                        // caching failed; the new interpolator is used uncached
                    }
                }
            }
            // "to" becomes the start path tangent and "ti" the end tangent.
            Keyframe<T> keyframe = new Keyframe<>(composition, startValue, endValue, interpolator, startFrame, null);
            keyframe.startPath = pathCp1;
            keyframe.endPath = pathCp2;
            return keyframe;
        }
        return new Keyframe<>(valueParser.parse(reader, scale));
    }
}
