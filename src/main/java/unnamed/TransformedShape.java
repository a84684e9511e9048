/*
 * Keeps a quad's four corners in srcPts and their image under matrix in dstPts. Callers can rotate
 * or scale it only while every mapped corner stays inside a given Region. Each transform is first
 * tried on tmpMatrix into tmpPts, and matrix and dstPts change only if the check passes. srcPts
 * and dstPts start null and must each hold at least 8 floats, as x,y pairs, before use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;

import com.mopub.volley.toolbox.Threads;

public abstract class TransformedShape {
    public Matrix matrix = new Matrix();
    private Path path = new Path();
    public float scaleFactor;
    public boolean dirty;
    public float[] srcPts;
    public float[] dstPts;
    public String label;
    public final Matrix tmpMatrix = new Matrix();
    public final float[] tmpPts = new float[8];

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    /** Closed outline through the four mapped corner points. */
    public final Path getPath() {
        this.path.reset();
        this.path.moveTo(this.dstPts[0], this.dstPts[1]);
        this.path.lineTo(this.dstPts[2], this.dstPts[3]);
        this.path.lineTo(this.dstPts[4], this.dstPts[5]);
        this.path.lineTo(this.dstPts[6], this.dstPts[7]);
        this.path.lineTo(this.dstPts[0], this.dstPts[1]);
        return this.path;
    }

    public final float[] getDstPoints() {
        return this.dstPts;
    }

    /**
     * Call this after changing matrix directly, so that dstPts and getPath() reflect the change.
     */
    public final void updateDst() {
        this.matrix.mapPoints(this.dstPts, this.srcPts);
    }

    /** Applies the rotation only if all corners stay inside the region. */
    public final boolean rotate(float degree, float cx, float cy, Region maxRegion) {
        // Working on a copy in tmpMatrix means a rejected rotation leaves matrix and dstPts
        // untouched.
        tmpMatrix.set(this.matrix);
        this.tmpMatrix.postRotate(degree, cx, cy);
        this.tmpMatrix.mapPoints(this.tmpPts, this.srcPts);
        if (!this.isInside(this.tmpPts, maxRegion)) {
            return false;
        } else {
            this.matrix.postRotate(degree, cx, cy);
            this.updateDst();
            return true;
        }
    }

    /** Applies the scaling only if all corners stay inside the region. */
    public final boolean scale(float sx, float sy, float px, float py, Region maxRegion) {
        tmpMatrix.set(this.matrix);
        this.tmpMatrix.postScale(sx, sy, px, py);
        this.tmpMatrix.mapPoints(this.tmpPts, this.srcPts);
        if (!this.isInside(this.tmpPts, maxRegion)) {
            return false;
        } else {
            this.matrix.postScale(sx, sy, px, py);
            this.updateDst();
            return true;
        }
    }

    public final boolean isInside(float[] dst, Region maxRegion) {
        // Corner i is (dst[2i], dst[2i+1]). Each coordinate passes through Threads.ธธฦ before
        // Region.contains, and a single corner outside rejects the whole shape.
        boolean firstInside = maxRegion.contains(Threads.ธธฦ(dst[0]), Threads.ธธฦ(dst[1]));
        boolean secondInside = maxRegion.contains(Threads.ธธฦ(dst[2]), Threads.ธธฦ(dst[3]));
        boolean thirdInside = maxRegion.contains(Threads.ธธฦ(dst[4]), Threads.ธธฦ(dst[5]));
        boolean fourthInside = maxRegion.contains(Threads.ธธฦ(dst[6]), Threads.ธธฦ(dst[7]));
        return firstInside && secondInside && thirdInside && fourthInside;
    }

}
