/*
 * Lottie layer that passes drawing, bounds and key-path resolution to a CompositionGroup. The
 * group is built from a container model named "__container" and is given empty content lists at
 * construction.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

import java.util.Collections;
import java.util.List;

public class PrecompLayer extends BaseLayer {

    public final CompositionGroup contentGroup;

    public PrecompLayer(final LottieDrawable lottieDrawable, final Layer layer) {
        super(lottieDrawable, layer);
        ContainerLayerModel containerModel = new ContainerLayerModel("__container", layer.ว, false);
        contentGroup = new CompositionGroup(lottieDrawable, this, containerModel);
        contentGroup.setContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        contentGroup.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParentTransform) {
        super.getBounds(outBounds, parentMatrix, applyParentTransform);
        // The base class computes the layer's own bounds first; the group then measures itself
        // with the base class's boundsMatrix.
        contentGroup.getBounds(outBounds, boundsMatrix, applyParentTransform);
    }

    @Override public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // Key paths are resolved only through the group, with the same depth and partial path.
        contentGroup.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }
}
