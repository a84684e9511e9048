/*
 * Implements a piecewise linear curve: xValues holds the sample times and yValues one row per
 * time, each row carrying one value per dimension. Lookups scan segments left to right, so xValues
 * must be ascending; positions blend the two neighbouring rows by the elapsed fraction of the
 * segment, and times outside the range clamp to the first or last row. Slopes are the constant
 * difference quotient of the selected segment. Both arrays are stored as given, so later writes to
 * them change the curve.
 */
package unnamed;

/**
 * 曲线拟合
 * This implements a 1D function as piecewise linear.
 */
public class PiecewiseLinearCurveFit extends CurveFit {

    public double[] xValues;
    /**
     * yValues[k] is the point at xValues[k]; every method takes the dimension count from the
     * length of row 0.
     */
    public double[][] yValues;

    public PiecewiseLinearCurveFit(double[] t, double[][] y) {
        // y must be non-empty since row 0 is read at once; with rows wider than 2, y is indexed up
        // to t.length, so it needs at least as many rows as t.
        int len = y[0].length;
        xValues = t;
        yValues = y;
        if (len > 2) {
            double last_x = 0;
            double last_y = 0;
            for (int i = 0; i < t.length; i++) {
                double x1 = y[i][0];
                double y1 = y[i][0];
                if (i > 0) {
                    double hypot = Math.hypot(x1 - last_x, y1 - last_y);
                }
                last_x = x1;
                last_y = y1;
            }
        }
    }

    @Override
    public double[] getTimePoints() {
        return xValues;
    }


    /**
     * 获取曲线在 tStart 处的位置
     *
     * @param tStart time value on the curve
     * @param pos    the position at tStart in the curve.
     */
    @Override
    public void getPos(double tStart, double[] pos) {
        // With a single sample both clamp branches return row 0, so n = 1 is handled.
        final int n = xValues.length;
        int dim = yValues[0].length;
        if (tStart <= xValues[0]) {
            for (int i = 0; i < dim; i++) {
                pos[i] = yValues[0][i];
            }
            return;
        }
        if (tStart >= xValues[n - 1]) {
            for (int i = 0; i < dim; i++) {
                pos[i] = yValues[n - 1][i];
            }
            return;
        }
        // The first segment whose end exceeds tStart contains it; a zero-width segment from
        // duplicate times never qualifies, so T is never zero when dividing.
        for (int k = 0; k < n - 1; k++) {

            if (tStart == xValues[k]) {
                for (int i = 0; i < dim; i++) {
                    pos[i] = yValues[k][i];
                }
            }
            if (tStart < xValues[k + 1]) {
                double tRel = tStart - xValues[k];
                double T = xValues[k + 1] - xValues[k];

                // Example: xValues {0, 2}, rows {10} and {20}, tStart 0.5 gives tRel 0.5, T 2,
                // ratio 0.25 and pos 10 * 0.75 + 20 * 0.25 = 12.5.
                double ratio = tRel / T;
                for (int i = 0; i < dim; i++) {
                    pos[i] = yValues[k][i] * (1.0 - ratio) + yValues[k + 1][i] * ratio;
                }
                return;
            }
        }
        // A NaN tStart fails every comparison and ends here with pos unchanged.
        return; // should never reach here
    }


    @Override
    public void getPosFloat(double tStart, float[] pos) {
        // Same lookup as getPos, computed in double and narrowed to float only as each component
        // is stored.
        final int n = xValues.length;
        int dim = yValues[0].length;
        if (tStart <= xValues[0]) {
            for (int i = 0; i < dim; i++) {
                pos[i] = (float) yValues[0][i];
            }
            return;
        }
        if (tStart >= xValues[n - 1]) {
            for (int i = 0; i < dim; i++) {
                pos[i] = (float) yValues[n - 1][i];
            }
            return;
        }
        for (int k = 0; k < n - 1; k++) {

            if (tStart == xValues[k]) {
                for (int i = 0; i < dim; i++) {
                    pos[i] = (float) yValues[k][i];
                }
            }
            if (tStart < xValues[k + 1]) {
                double tRel = tStart - xValues[k];
                double T = xValues[k + 1] - xValues[k];

                double ratio = tRel / T;
                for (int i = 0; i < dim; i++) {
                    pos[i] = (float) (yValues[k][i] * (1.0 - ratio) + yValues[k + 1][i] * ratio);
                }
                return;
            }
        }
        return; // should never reach here
    }

    @Override
    public void getSlope(double tStart, double[] slope) {
        final int n = xValues.length;
        int dim = yValues[0].length;
        // Times outside the range are clamped, so they take the slope of the first or last segment
        // rather than zero.
        if (tStart <= xValues[0]) {
            tStart = xValues[0];
        } else if (tStart >= xValues[n - 1]) {
            tStart = xValues[n - 1];
        }
        // With one sample the loop never runs and slope keeps its previous contents.
        for (int k = 0; k < n - 1; k++) {
            // Uses <=, so a time exactly on an interior sample takes the slope of the segment
            // ending there: xValues {0, 1, 3}, rows {0}, {2}, {8} at t = 1 gives (2 - 0) / 1 = 2,
            // not 3.
            if (tStart <= xValues[k + 1]) {
                double T = xValues[k + 1] - xValues[k];
                double start = xValues[k];
                for (int i = 0; i < dim; i++) {
                    double v0 = yValues[k][i];
                    double v1 = yValues[k + 1][i];
                    slope[i] = (v1 - v0) /
                            T;
                }
                return;
            }
        }
    }

    /**
     * 获取指定维度在 tStart 处的斜率
     *
     * @param tStart time value on the curve
     * @return the slope of dimension dim at tStart.
     */
    @Override
    public double getSlopeAt(double tStart, int dim) {
        final int n = xValues.length;
        // The lower clamp uses < where getSlope uses <=; an equal time still selects segment 0, so
        // the results match.
        if (tStart < xValues[0]) {
            tStart = xValues[0];

        } else if (tStart >= xValues[n - 1]) {
            tStart = xValues[n - 1];
        }
        for (int k = 0; k < n - 1; k++) {
            if (tStart <= xValues[k + 1]) {
                double T = xValues[k + 1] - xValues[k];
                double start = xValues[k];
                double v0 = yValues[k][dim];
                double v1 = yValues[k + 1][dim];
                return (v1 - v0) /
                        T;
            }
        }
        // Reached when no segment matches, for example with a single sample, where the loop body
        // never runs.
        return 0.0;
    }

    /**
     * 获取指定维度在 tStart 处的值
     *
     * @param tStart time value on the curve
     * @return the value of dimension dim at tStart.
     */
    @Override
    public double getPointValue(double tStart, int dim) {
        // Single-dimension counterpart of getPos that returns the interpolated value instead of
        // filling an array.
        final int n = xValues.length;
        if (tStart <= xValues[0]) {
            return yValues[0][dim];
        }
        if (tStart >= xValues[n - 1]) {
            return yValues[n - 1][dim];
        }
        for (int k = 0; k < n - 1; k++) {

            if (tStart == xValues[k]) {
                // An exact hit on a sample returns the stored value without interpolating.
                return yValues[k][dim];
            }
            if (tStart < xValues[k + 1]) {
                double tRel = (tStart - xValues[k]);
                double T = (xValues[k + 1] - xValues[k]);

                double ratio = tRel / T;
                return (yValues[k][dim] * (1.0 - ratio) + yValues[k + 1][dim] * ratio);
            }
        }
        // A NaN tStart fails every comparison and yields 0.0.
        return 0.0;
    }

}
