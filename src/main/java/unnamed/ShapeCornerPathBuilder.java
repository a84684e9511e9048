/*
 * Builds the outline Path of a rectangle whose four corners and edges are shaped by a
 * ShapeAppearanceModel. calculatePath's first pass gives each corner a ShapePath2 and a
 * translate-and-rotate matrix onto its corner of the bounds. It also gives each edge a matrix that
 * starts where that corner ends. Its second pass chains corner, edge, next corner into the output
 * and sends edges that overlap a corner to a separate path, which is unioned in at the end. The
 * arrays, paths and scratch buffers are reused on every call, so one instance must not run two
 * calculations at once.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.android.material.shape.MaterialShapeDrawable$1;

import java.util.ArrayList;
import java.util.BitSet;

public class ShapeCornerPathBuilder {
    /**
     * Indexed 0 to 3 in the same clockwise corner order that calculatePath uses.
     */
    public final ShapePath2[] cornerPaths = new ShapePath2[4];
    public final Matrix[] cornerTransforms = new Matrix[4];
    public final Matrix[] edgeTransforms = new Matrix[4];
    public final PointF pointF = new PointF();
    /**
     * Collects edges that overlap a corner, as separate contours.
     */
    public final Path path = new Path();
    public final Path boundsPath = new Path();
    public final ShapePath2 shapePath = new ShapePath2();
    /**
     * Buffers for Matrix.mapPoints, which overwrites its argument in place.
     */
    public final float[] scratch = new float[2];
    public final float[] scratch2 = new float[2];
    /**
     * When false, every edge is chained straight into the outline without the overlap test.
     */
    public boolean edgeShadowEnabled = true;

    public ShapeCornerPathBuilder() {
        for (int i = 0; i < 4; i++) {
            cornerPaths[i] = new ShapePath2();
            cornerTransforms[i] = new Matrix();
            edgeTransforms[i] = new Matrix();
        }
    }

    /**
     * Same as calculatePath with no shadow listener, so no shadow operations are recorded.
     */
    public void appendCornerPath(
            ShapeAppearanceModel path,
            float interpolation,
            RectF bounds,
            Path boundsPath) {
        calculatePath(path, interpolation, bounds, null, boundsPath);
    }

    public final boolean isCornerIntersecting(Path path, int i) {
        final Path shadowPath = new Path();
        this.cornerPaths[i].applyToPath(this.cornerTransforms[i], shadowPath);
        final RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        shadowPath.computeBounds(rectF, true);
        // The given path is replaced by its intersection with the mapped corner shape.
        path.op(shadowPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        // RectF.isEmpty is false only for positive width and height, so this is true exactly when
        // some overlap area remains.
        return !rectF.isEmpty() || rectF.width() > 1f && rectF.height() > 1f;
    }

    /**
     * Clears the caller's boundsPath and fills it with the outline. A non-null
     * shadowCompatOperation must be a MaterialShapeDrawable$1, and its drawable gets one
     * PathShadowOperation per corner and per edge. For each one, bits i and i + 4 of a BitSet read
     * from it are cleared.
     */
    public void calculatePath(
            ShapeAppearanceModel path,
            float interpolation,
            RectF bounds,
            final ShapeChangeListener shadowCompatOperation,
            Path boundsPath) {
        boundsPath.rewind();
        this.path.rewind();
        this.boundsPath.rewind();
        this.boundsPath.addRect(bounds, Path.Direction.CW);

        for (int i = 0; i < 4; i++) {
            // Corners are numbered clockwise starting at the top right.
            // noinspection IfCanBeSwitch
            final RectValueProvider cornerSize;
            if (i == 1) {
                cornerSize = path.bottomRightCornerSize;
            } else if (i == 2) {
                cornerSize = path.bottomLeftCornerSize;
            } else if (i == 3) {
                cornerSize = path.topLeftCornerSize;
            } else {
                cornerSize = path.topRightCornerSize;
            }
            final CornerTreatment cornerTreatment;
            if (i == 1) {
                cornerTreatment = path.bottomRightCorner;
            } else if (i == 2) {
                cornerTreatment = path.bottomLeftCorner;
            } else if (i == 3) {
                cornerTreatment = path.topLeftCorner;
            } else {
                cornerTreatment = path.topRightCorner;
            }
            final ShapePath2 cornerPath = cornerPaths[i];
            // Each corner is drawn in a local frame with a 90-degree sweep and the size that
            // cornerSize measures from the bounds.
            cornerTreatment.getCornerPath(
                    cornerPath, 90f, interpolation, cornerSize.measure(bounds));

            // For i = 0 to 3 this gives 90, 180, 270 and 360 degrees, so the top-right corner (i
            // 0) is turned 90.
            final float rotation = (i + 1) * 90;
            cornerTransforms[i].reset();

            if (i == 1) {
                pointF.set(bounds.right, bounds.bottom);
            } else if (i == 2) {
                pointF.set(bounds.left, bounds.bottom);
            } else if (i == 3) {
                pointF.set(bounds.left, bounds.top);
            } else {
                pointF.set(bounds.right, bounds.top);
            }

            // Because preRotate is applied on top of the translation, points are rotated about the
            // local origin first and then moved to the corner point.
            cornerTransforms[i].setTranslate(pointF.x, pointF.y);
            cornerTransforms[i].preRotate(rotation);

            // Calculate the transformation for the edge
            scratch[0] = this.cornerPaths[i].endX;
            scratch[1] = this.cornerPaths[i].endY;
            cornerTransforms[i].mapPoints(scratch);

            edgeTransforms[i].reset();
            // scratch now holds the corner's end in bounds coordinates, so the edge starts there
            // with the corner's rotation.
            edgeTransforms[i].setTranslate(scratch[0], scratch[1]);
            edgeTransforms[i].preRotate(rotation);
        }

        // This pass needs every transform from the first pass, because each edge is measured up to
        // the next corner's start.
        for (int i = 0; i < 4; i++) {
            scratch[0] = cornerPaths[i].startX;
            scratch[1] = cornerPaths[i].startY;
            cornerTransforms[i].mapPoints(scratch);

            // The first corner's start opens the contour, and each later corner is joined by a
            // straight line from the previous edge's end.
            if (i == 0) {
                boundsPath.moveTo(scratch[0], scratch[1]);
            } else {
                boundsPath.lineTo(scratch[0], scratch[1]);
            }
            cornerPaths[i].applyToPath(cornerTransforms[i], boundsPath);

            // The PathShadowOperation gets a copy of the corner's shadow operations taken after a
            // connecting shadow is added. It is stored at index i of an array read from the
            // drawable.
            if (shadowCompatOperation != null) {
                // Hand the corner's shadow operation to the owning drawable
                final ShapePath2 cornerPath = cornerPaths[i];
                final Matrix cornerTransform = cornerTransforms[i];
                final MaterialShapeDrawable$1 drawableListener = (MaterialShapeDrawable$1) shadowCompatOperation;
                final BitSet shadowFlags = drawableListener.this$0.ม;
                shadowFlags.set(i, false);
                final ShapePath2.ShadowOperation[] cornerShadowOps = drawableListener.this$0.ป;
                cornerPath.addConnectingShadow(cornerPath.currentShadowAngle);
                final ArrayList operations = new ArrayList<>(cornerPath.shadowOperations);
                cornerShadowOps[i] = new PathShadowOperation(cornerPath, operations, cornerTransform);
            }

            // This wraps 3 to 0, so the last edge runs from the top-left corner back to the
            // top-right.
            final int nextIndex = (i + 1) % 4;

            scratch[0] = cornerPaths[i].endX;
            scratch[1] = cornerPaths[i].endY;
            cornerTransforms[i].mapPoints(scratch);


            scratch2[0] = cornerPaths[nextIndex].startX;
            scratch2[1] = cornerPaths[nextIndex].startY;
            cornerTransforms[nextIndex].mapPoints(scratch2);

            // Distance from this corner's mapped end to the next corner's mapped start, less 0.001
            // and clamped at 0. For example, (100, 0) and (40, 0) give 59.999.
            float interpolatedSize =
                    (float) Math.hypot(scratch[0] - scratch2[0], scratch[1] - scratch2[1]) - 0.001f;
            interpolatedSize = Math.max(interpolatedSize, 0f);

            scratch[0] = cornerPaths[i].endX;
            scratch[1] = cornerPaths[i].endY;
            cornerTransforms[i].mapPoints(scratch);
            // noinspection IfCanBeSwitch
            final float centerWidth;
            // Edges 1 and 3 (bottom, top) measure horizontally from the centre x, and edges 0 and
            // 2 (right, left) measure vertically from the centre y. For example, width 200 with
            // the corner ending at x 180 gives 80.
            if (i == 1 || i == 3) {
                centerWidth = Math.abs(bounds.centerX() - scratch[0]);
            } else {
                centerWidth = Math.abs(bounds.centerY() - scratch[1]);
            }

            this.shapePath.reset(0, 0);

            // noinspection IfCanBeSwitch
            final EdgeTreatment mediaButton;

            if (i == 1) {
                mediaButton = path.bottomEdge;
            } else if (i == 2) {
                mediaButton = path.leftEdge;
            } else if (i == 3) {
                mediaButton = path.topEdge;
            } else {
                mediaButton = path.rightEdge;
            }

            mediaButton.getEdgePath(
                    interpolatedSize, centerWidth, interpolation, this.shapePath);

            final Path shadowPath = new Path();
            shapePath.applyToPath(edgeTransforms[i], shadowPath);

            // With edge shadows on, an edge that forces intersection or overlaps either
            // neighbouring corner goes into this.path as its own contour instead of the outline.
            if (edgeShadowEnabled
                    && (mediaButton.forceIntersection()
                    || isCornerIntersecting(shadowPath, i)
                    || isCornerIntersecting(shadowPath, nextIndex))) {
                shadowPath.op(shadowPath, this.boundsPath, Path.Op.DIFFERENCE);
                scratch[0] = shapePath.startX;
                scratch[1] = shapePath.startY;
                edgeTransforms[i].mapPoints(scratch);
                this.path.moveTo(scratch[0], scratch[1]);
                shapePath.applyToPath(edgeTransforms[i], this.path);
            } else {
                shapePath.applyToPath(edgeTransforms[i], boundsPath);
            }

            // The same ShapePath2 object is passed for all four edges, with a copy of its current
            // operations and edge transform i, stored at index i.
            if (shadowCompatOperation != null) {
                // Hand the edge's shadow operation to the owning drawable
                final ShapePath2 edgePath = shapePath;
                final Matrix edgeTransform = edgeTransforms[i];
                final MaterialShapeDrawable$1 drawableListener = (MaterialShapeDrawable$1) shadowCompatOperation;
                final BitSet shadowFlags = drawableListener.this$0.ม;
                shadowFlags.set(i + 4, false);
                final ShapePath2.ShadowOperation[] edgeShadowOps = drawableListener.this$0.ท;
                edgePath.addConnectingShadow(edgePath.currentShadowAngle);
                final ArrayList operations = new ArrayList<>(edgePath.shadowOperations);
                edgeShadowOps[i] = new PathShadowOperation(edgePath, operations, edgeTransform);
            }
        }
        // Diverted edges are merged into the outline by union, which is skipped when there are
        // none.
        boundsPath.close();
        this.path.close();

        if (!this.path.isEmpty()) {
            boundsPath.op(this.path, Path.Op.UNION);
        }
    }

    /**
     * Declares nothing; calculatePath casts any non-null instance to MaterialShapeDrawable$1.
     */
    public interface ShapeChangeListener {

    }
}
