/*
 * Interpolates a 2D path through keyframes: each pair of neighbouring time points becomes one
 * CurveSegment, drawn either as a straight line or as a quarter-ellipse arc between the two (x, y)
 * values. Every query clamps t to the span from the first segment's start to the last segment's
 * end, picks the first segment whose endX is at or beyond t, and evaluates it there. Arc segments
 * move at constant speed because setProgress maps elapsed time to an angle through a per-segment
 * lookup built from the shared arcTable. setProgress stores sin and cos on the segment, so it must
 * run before getCurrentX/Y or getDerivativeX/Y.
 */
package unnamed;

import java.util.Arrays;

public class CurveInterpolator extends CurveFit {
    /**
     * Keyframe times; the segment search relies on them being in increasing order.
     */
    public final double[] xValues;
    public CurveSegment[] segments;

    public CurveInterpolator(int[] types, double[] timePoints, double[][] values) {
        xValues = timePoints;
        // type 3 flips between the two arc directions on every use
        int mode = 1;
        // Type codes per segment: 0 forces a straight line (3) without touching mode, 1 and 2 pick
        // an arc direction, and 3 alternates from the last arc. Since mode starts at 1, types {3,
        // 3, 1, 3} give 2, 1, 1, 2. Any other code reuses the previous curveType.
        int curveType = 1;
        // One segment per gap, so n time points need n-1 entries in types and n rows in values,
        // each row holding at least x and y.
        segments = new CurveSegment[timePoints.length - 1];
        for (int i = 0; i < segments.length; i++) {
            switch (types[i]) {
                case 0:
                    curveType = 3;
                    break;
                case 1:
                    mode = 1;
                    curveType = 1;
                    break;
                case 2:
                    mode = 2;
                    curveType = 2;
                    break;
                case 3:
                    mode = mode == 1 ? 2 : 1;
                    curveType = mode;
                    break;
            }
            segments[i] = new CurveSegment(curveType, timePoints[i], timePoints[i + 1],
                    values[i][0],
                    values[i][1],
                    values[i + 1][0],
                    values[i + 1][1]
            );
        }
    }

    @Override
    public void getPosFloat(double t, float[] out) {
        // Clamping makes times outside the keyframe span return the nearest end point; only a NaN
        // t falls through the loop, leaving out unchanged.
        double t0 = t < segments[0].startX
                ? segments[0].startX
                : (t > segments[segments.length - 1].endX
                ? segments[segments.length - 1].endX
                : t);
        for (int i = 0; i < segments.length; i++) {
            if (t0 <= segments[i].endX) {
                if (segments[i].linear) {
                    out[0] = (float) segments[i].linearX(t0);
                    out[1] = (float) segments[i].linearY(t0);
                } else {
                    segments[i].setProgress(t0);
                    out[0] = (float) segments[i].getCurrentX();
                    out[1] = (float) segments[i].getCurrentY();
                }
                break;
            }
        }
    }

    @Override
    public void getSlope(double t, double[] out) {
        double t0 = t < segments[0].startX
                ? segments[0].startX
                : (t > segments[segments.length - 1].endX
                ? segments[segments.length - 1].endX
                : t);
        for (int i = 0; i < segments.length; i++) {
            if (t0 <= segments[i].endX) {
                if (segments[i].linear) {
                    // For a straight segment startY and endY hold the constant velocities
                    // dx/duration and dy/duration, so the slope is the same at every t.
                    out[0] = segments[i].startY;
                    out[1] = segments[i].endY;
                } else {
                    segments[i].setProgress(t0);
                    out[0] = segments[i].getDerivativeX();
                    out[1] = segments[i].getDerivativeY();
                }
                break;
            }
        }
    }

    @Override
    public double[] getTimePoints() {
        return xValues;
    }


    /**
     * Computes the 2D position on the curve.
     *
     * @param t   the location of the point along the splines
     * @param out the value (x,y) out are placed here
     */
    @Override
    public void getPos(double t, double[] out) {
        double t0 = t;
        if (t0 < segments[0].startX) {
            t0 = segments[0].startX;
        }
        if (t0 > segments[segments.length - 1].endX) {
            t0 = segments[segments.length - 1].endX;
        }
        for (int i = 0; i < segments.length; i++) {
            if (t0 <= segments[i].endX) {
                if (segments[i].linear) {
                    out[0] = segments[i].linearX(t0);
                    out[1] = segments[i].linearY(t0);
                } else {
                    segments[i].setProgress(t0);
                    out[0] = segments[i].getCurrentX();
                    out[1] = segments[i].getCurrentY();
                }
                break;
            }
        }
    }

    @Override
    public double getSlopeAt(double t, int mode) {
        double t0 = t;
        if (t0 < segments[0].startX) {
            t0 = segments[0].startX;
        }
        if (t0 > segments[segments.length - 1].endX) {
            t0 = segments[segments.length - 1].endX;
        }
        for (int i = 0; i < segments.length; i++) {
            if (t0 <= segments[i].endX) {
                if (segments[i].linear) {
                    // mode 0 selects the x component; any other value selects y.
                    return mode == 0
                            ? segments[i].startY
                            : segments[i].endY;
                }
                segments[i].setProgress(t0);
                return mode == 0
                        ? segments[i].getDerivativeX()
                        : segments[i].getDerivativeY();
            }
        }
        // Reached only when t is NaN, since a clamped number always satisfies the last segment's
        // bound.
        return Double.NaN;
    }

    /**
     * Returns the value of a corresponding 1-D spline for 0 == X 1 == Y
     *
     * @param t    the value in time to get the point at
     * @param mode the access shown 0 -> X 1 -> Y
     * @return value
     */
    @Override
    public double getPointValue(double t, int mode) {
        double t0 = t < segments[0].startX
                ? segments[0].startX
                : (t > segments[segments.length - 1].endX
                ? segments[segments.length - 1].endX
                : t);
        for (int i = 0; i < segments.length; i++) {
            if (t0 <= segments[i].endX) {
                if (segments[i].linear) {
                    return mode == 0
                            ? segments[i].linearX(t0)
                            : segments[i].linearY(t0);
                }
                segments[i].setProgress(t0);
                return mode == 0
                        ? segments[i].getCurrentX()
                        : segments[i].getCurrentY();
            }
        }
        return Double.NaN;
    }

    public static class CurveSegment {
        public double arcLength;
        /**
         * 1 / duration, turning elapsed time into a 0..1 fraction.
         */
        public double invRange;
        public double cosAngle;
        public double sinAngle;
        /**
         * arcLength times invRange: the segment's average speed, which the arc derivatives are
         * scaled to.
         */
        public double scale;
        /**
         * 101 entries mapping equally spaced arc-length fractions to angle fractions; stays null
         * on linear segments.
         */
        public double[] lookup;
        /**
         * Static and shared: each arc segment's constructor overwrites it in buildTable and reads
         * it right away in buildLength, so those two calls must stay back to back.
         */
        public static double[] arcTable = new double[91];

        public double startX;
        /**
         * On arc segments startY and endY are the ellipse centre's x and y; on linear segments
         * they are the x and y velocity.
         */
        public double startY;
        public double endX;
        public double endY;
        public double scaledDx;
        public double scaledDy;
        public boolean reversed;
        public boolean linear;
        public double linearStartX;
        public double linearStartY;
        public double linearEndX;
        public double linearEndY;

        public CurveSegment(int type, double startTime, double endTime, double x1, double y1, double x2, double y2) {
            // Type 1 runs the angle backwards through time, which gives the opposite bulge; both
            // directions still start at (x1, y1) and end at (x2, y2).
            this.reversed = type == 1;
            this.startX = startTime;
            this.endX = endTime;
            this.invRange = 1.0 / (endTime - startTime);

            if (3 == type) {
                linear = true;
            }
            double dx = x2 - x1;
            double dy = y2 - y1;
            // A step under 0.001 in either axis cannot form a usable elliptical quarter, so it
            // becomes a line; for example, (0,0) to (5,0.0005) is linear.
            if (linear || Math.abs(dx) < 0.001 || Math.abs(dy) < 0.001) {
                linear = true;
                linearStartX = x1;
                linearEndX = x2;
                linearStartY = y1;
                linearEndY = y2;
                arcLength = Math.hypot(dy, dx);
                scale = arcLength * invRange;
                startY = dx / (endX - startX);
                endY = dy / (endX - startX);
                return;
            }
            lookup = new double[100 + 1];
            // For (0,0) to (10,4), type 2 centres the ellipse at (0,4) and at the halfway angle
            // passes about (7.07, 1.17), bowing toward (10,0); type 1 centres it at (10,0) and
            // passes about (2.93, 2.83), bowing toward (0,4).
            this.scaledDx = dx * (this.reversed ? -1 : 1);
            this.scaledDy = dy * (this.reversed ? 1 : -1);
            this.startY = this.reversed ? x2 : x1;
            this.endY = this.reversed ? y1 : y2;
            buildTable(dx, dy);
            buildLength();
        }

        public double linearY(double time) {
            double time_fraction = (time - this.startX) * this.invRange;
            return linearStartY + time_fraction * (linearEndY - linearStartY);
        }

        public double getCurrentY() {
            return this.endY + this.scaledDy * this.cosAngle;
        }

        public void setProgress(double time) {
            double time_fraction = (this.reversed
                    ? endX - time
                    : time - startX) * invRange;

            double progress = 0.0;
            // The two negated comparisons clamp the fraction: at or below 0 gives progress 0, at
            // or above 1 gives 1.
            if (!(time_fraction <= 0.0)) {
                progress = 1.0;
                if (!(time_fraction >= 1.0)) {
                    // interpolate between the two nearest lookup entries
                    double scaled = time_fraction * (lookup.length - 1);
                    // The fraction is below 1 here, so scaled is below 100 and index + 1 stays
                    // inside the 101-entry table; fraction 0.255 gives scaled 25.5, halfway
                    // between lookup[25] and lookup[26].
                    int index = (int) scaled;
                    progress = (lookup[index + 1] - lookup[index]) * (scaled - index) + lookup[index];
                }
            }
            // 1.5707963267948966 is pi/2, so progress 0..1 covers one quarter turn.
            double angle = progress * 1.5707963267948966;
            this.sinAngle = Math.sin(angle);
            this.cosAngle = Math.cos(angle);
        }

        public double getDerivativeX() {
            double z1 = this.scaledDx * this.cosAngle;
            double z2 = -this.scaledDy * this.sinAngle;
            // On reversed segments the angle decreases over time, so the sign of the angle
            // derivative is flipped.
            double dx = reversed
                    ? -z1
                    : z1;
            // Dividing by the tangent's length and multiplying by scale gives a velocity whose
            // magnitude equals the average speed at every point of the arc.
            double ret = this.scale / Math.hypot(z1, z2);
            return dx * ret;
        }

        public double linearX(double time) {
            double time_fraction = (time - this.startX) * this.invRange;
            return linearStartX + time_fraction * (linearEndX - linearStartX);
        }

        public double getCurrentX() {
            return this.startY + this.scaledDx * this.sinAngle;
        }

        public double getDerivativeY() {
            double z1 = this.scaledDx * this.cosAngle;
            double z2 = -this.scaledDy * this.sinAngle;
            double dy = reversed
                    ? -z2
                    : z2;
            double ret = this.scale / Math.hypot(z1, z2);
            return dy * ret;
        }

        // Fills the shared table with normalized cumulative arc lengths of a quarter ellipse
        private void buildTable(double y0, double y1) {
            double x = y0;
            // Samples the quarter ellipse (dx sin a, -dy cos a) at 91 angles one degree apart and
            // sums the chord lengths; for dx = dy = 1 the total is close to pi/2.
            double y = -y1;
            double sum = 0.0D;
            double prex = 0.0D;
            double prey = 0.0D;
            int length = arcTable.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                double angle = Math.toRadians((i * 90.0D) / (length - 1));
                double calcx = Math.sin(angle);
                double calcy = Math.cos(angle);
                double nextx = calcx * x;
                double nexty = calcy * y;
                // arcTable[0] is never written, so it keeps its initial 0, and 0 / sum stays 0
                // after normalizing.
                if (i > 0) {
                    sum += Math.hypot(nextx - prex, nexty - prey);
                    arcTable[i] = sum;
                }
                prex = nextx;
                prey = nexty;
                i++;
            }
            // The chord sum stands in for the true arc length.
            this.arcLength = sum;
            int i3 = 0;
            while (true) {
                double[] table = arcTable;
                if (i3 < table.length) {
                    // Afterwards the entries rise from 0 to 1, with arcTable[90] equal to 1, which
                    // the binary search in buildLength relies on.
                    table[i3] = table[i3] / sum;
                    i3++;
                } else {
                    return;
                }
            }
        }

        // Maps evenly spaced arc-length fractions to angle fractions
        private void buildLength() {
            for (int i = 0; i < this.lookup.length; i++) {
                double pos = (double) i / (this.lookup.length - 1);
                // On a miss, binarySearch returns -(insertionPoint) - 1.
                int index = Arrays.binarySearch(arcTable, pos);
                if (index >= 0) {
                    this.lookup[i] = index / (arcTable.length - 1);
                } else if (index == -1) {
                    this.lookup[i] = 0.0;
                } else {
                    // insertion - 1 is the first entry above pos and lower is the one below it;
                    // interpolating between them gives a fractional sample index, divided by 90 to
                    // get an angle fraction. If pos lies 30% of the way from arcTable[40] to
                    // arcTable[41], index is -42 and the result is 40.3 / 90, about 0.448.
                    int insertion = -index;
                    int lower = insertion - 2;
                    this.lookup[i] = ((pos - arcTable[lower]) / (arcTable[insertion - 1] - arcTable[lower]) + lower)
                            / (arcTable.length - 1);
                }
            }
            // Depends on buildTable having set arcLength first.
            this.scale = this.arcLength * this.invRange;
        }
    }
}
