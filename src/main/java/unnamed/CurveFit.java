/*
 * Abstract interpolation over sampled time points, where create chooses the implementation and
 * SingleCurveFit covers the constant case.
 */
package unnamed;

public abstract class CurveFit {
   public abstract void getPos(double d, double[] dArr);

   public abstract void getPosFloat(double d, float[] fArr);

   public abstract void getSlope(double d, double[] dArr);

   public abstract double getPointValue(double t, int type);

   public abstract double getSlopeAt(double d, int i);

   public abstract double[] getTimePoints();

   // A single time point always yields a constant fit
   public static CurveFit create(int kind, double[] t, double[][] y) {
      // kind 2 or a single sample gives the constant fit on the first sample, kind 0 a
      // MultiPointCurveFit, and any other kind a PiecewiseLinearCurveFit.
      return t.length == 1 || kind == 2 ? new SingleCurveFit(t[0], y[0]) : (kind == 0 ? new MultiPointCurveFit(t, y) : new PiecewiseLinearCurveFit(t, y));
   }

   /**
    * Ignores the time argument everywhere: position is always y and every slope is zero.
    */
   public static class SingleCurveFit extends CurveFit {
      public double t;
      public double[] y;

      public SingleCurveFit(double t, double[] y) {
         this.t = t;
         this.y = y;
      }

      @Override
      public double getPointValue(double x, int type) {
         // type indexes the value vector, so it must be below y.length.
         return this.y[type];
      }

      @Override
      public void getPos(double t, double[] v) {
         // v must be at least y.length long; any extra slots are left untouched.
         System.arraycopy(this.y, 0, v, 0, this.y.length);
      }

      @Override
      public void getPosFloat(double t, float[] v) {
         for(int i = 0; i < this.y.length; ++i) {
            v[i] = (float)this.y[i];
         }

      }

      @Override
      public double getSlopeAt(double t, int type) {
         return 0.0D;
      }

      @Override
      public void getSlope(double t, double[] v) {
         for(int i = 0; i < this.y.length; ++i) {
            v[i] = 0.0D;
         }

      }

      @Override
      public double[] getTimePoints() {
         return new double[]{this.t};
      }
   }
}
