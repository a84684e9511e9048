/*
 * Holds a surface's crop rectangle, rotation in degrees and target rotation, and returns them
 * through the three abstract getters of its SurfaceRequest parent. equals compares through those
 * getters, so it can match any implementation of the parent type. hashCode folds the three values
 * together with the multiplier 1000003.
 */
package unnamed;

import android.graphics.Rect;

import androidx.camera.core.SurfaceRequest;

import java.util.Objects;

public final class TransformationInfo extends SurfaceRequest.ue16 {
    public final Rect cropRect;
    public final int rotationDegrees;
    public final int targetRotation;

    public TransformationInfo(Rect cropRect,
        int rotationDegrees,
        int targetRotation) {
        // A null crop rectangle throws NullPointerException with "Null cropRect"; the two
        // rotations are not checked.
        Objects.requireNonNull(cropRect, "Null cropRect");
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.targetRotation = targetRotation;
    }

    /** Gets crop rect of the surface. */
    @Override
    public Rect ว() {
        return cropRect;
    }

    /**
     * Gets the rotation in degrees.
     */
    @Override
    public int ฮ() {
        return rotationDegrees;
    }

    /**
     * Gets the target rotation.
     */
    @Override
    public int ศ() {
        return targetRotation;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        return "TransformationInfo{"
            + "cropRect=" + cropRect
            + ", rotationDegrees=" + rotationDegrees
            + ", targetRotation=" + targetRotation + "}";
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Values are read through the parent's getters, so an object of another subclass with the
        // same crop rectangle and rotations counts as equal.
        if (o instanceof SurfaceRequest.ue16) {
            SurfaceRequest.ue16 that = (SurfaceRequest.ue16) o;
            return this.cropRect.equals(that.ว())
                && this.rotationDegrees == that.ฮ()
                && this.targetRotation == that.ศ();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash starts at 1 and, for each field in turn, multiplies by 1000003 and then XORs
        // the field in. Because of that order, swapping the two rotation values generally changes
        // the hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= cropRect.hashCode();
        h$ *= 1000003;
        h$ ^= rotationDegrees;
        h$ *= 1000003;
        h$ ^= targetRotation;
        return h$;
    }

}
