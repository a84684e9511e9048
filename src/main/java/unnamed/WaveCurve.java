/*
 * Holds a piecewise linear curve of sorted (time, value) points. derivative gives the curve's
 * value at a time and spline gives its running integral. evaluate turns that integral into a
 * waveform chosen by shapeType, and addPoint keeps times sorted so the binary searches work.
 */
package unnamed;

import java.util.Arrays;

public class WaveCurve {
    public float[] values = new float[0];
    public double[] times = new double[0];
    public double[] slopes;
    /**
     * Picks the waveform in evaluate: 1 square, 2 triangle, 3 rising sawtooth, 4 falling sawtooth,
     * 5 cosine, 6 one minus a squared triangle, and sine for any other value.
     */
    public int shapeType;


    // integral of the piecewise linear curve up to timePercent
    public double spline(double timePercent) {
        if (timePercent < 0) {
            timePercent = 0;
        } else if (timePercent > 1.0) {
            timePercent = 1.0;
        }
        // On a miss, binarySearch returns -(insertion point)-1, so pos1 is the index of the first
        // later time and the segment runs from pos1-1 to pos1.
        int index = Arrays.binarySearch(times, timePercent);
        double value;
        if (index > 0) {
            value = 1.0;
        } else if (index != 0) {
            int pos1 = -index - 1;
            double m = (values[pos1] - values[pos1 - 1]) / (times[pos1] - times[pos1 - 1]);
            double start = slopes[pos1 - 1];
            double c = values[pos1 - 1] - m * times[pos1 - 1];
            // Integrates m*t+c from the segment start. For example, times {0,1} and values {0,2}
            // give m=2 and c=0, so t=0.5 yields (0.25-0)*2/2 + 0.5*0 + start, which is 0.25 plus
            // start.
            return (timePercent * timePercent - times[pos1 - 1] * times[pos1 - 1]) * m / 2 + ((timePercent - times[pos1 - 1]) * c + start);
        } else {
            value = 0;
        }
        return value;
    }

    // value of the piecewise linear curve at time
    public double derivative(double time) {
        double value = 0;

        if (time <= 0.0) {
            // Clamping just inside 0 and 1 keeps end points placed at 0 or 1 from matching
            // exactly, so the segment formula is used there.
            time = 0.00001;
        } else if (time >= 1.0) {
            time = 0.999999;
        }
        int index = Arrays.binarySearch(times, time);
        if (index > 0) {
            return 0;
        } else if (index != 0) {
            int pos1 = -index - 1;
            double m = (values[pos1] - values[pos1 - 1]) / (times[pos1] - times[pos1 - 1]);
            double c = values[pos1 - 1] - m * times[pos1 - 1];
            return m * time + c;
        } else {
            return value;
        }
    }

    public double evaluate(double t) {
        switch (shapeType) {
            default:
                return Math.sin(spline(t) * Math.PI * 2.0f);
            case 2:
                return 1.0 - Math.abs(((4.0 * (spline(t))) + 1.0) % 4.0 - 2.0);
            case 3:
                return (((2.0 * spline(t)) + 1.0) % 2.0) - 1.0;
            case 4:
                return 1.0 - (((2.0 * (spline(t))) + 1.0) % 2.0);
            case 5:
                return Math.cos(spline(t) * Math.PI * 2.0f);
            case 6:
                double r = 1.0 - Math.abs(spline(t) * 4.0 % 4.0 - 2.0);
                return 1.0 - ((r) * (r));
            case 1:
                return Math.signum(0.5 - spline(t) % 1.0);
        }
    }

    public void addPoint(double time, float expressoin) {
        int oldLen = values.length + 1;
        int index = Arrays.binarySearch(times, time);
        if (index < 0) {
            index = -index - 1;
        }
        times= Arrays.copyOf(times,oldLen);
        values= Arrays.copyOf(values,oldLen);
        slopes = new double[oldLen];
        // The arrays are grown first, then the tail from index onward shifts one slot right to
        // open a gap. For example, times {0,1} plus 0.5 gives index 1 and the result {0,0.5,1}.
        System.arraycopy(times,index,times,index+1,oldLen-index-1);
        System.arraycopy(values,index,values,index+1,oldLen-index-1);
        times[index] = time;
        values[index] = expressoin;
    }
    @Override
    public String toString() {
        return "pos ="+Arrays.toString(times)+" period="+Arrays.toString(values);
    }
}
