/*
 * Draws an edge as a pointed arrow: a path from a point left of center to an apex at center, then
 * to the mirrored point on the right, all sized from the radius.
 */
package unnamed;

public final class ArrowEdgeTreatment extends EdgeTreatment {
   public final float radius;

   public ArrowEdgeTreatment(float radius) {
      super();
      radius -= 0.001F;
      this.radius = radius;
   }

   @Override
   public void getEdgePath(float length, float center, float interpolation, ShapePath2 shapePath) {
      // For radius 10: padding ≈ 7.07, apex y = 10(1 − √2) ≈ −4.14, side y ≈ 7.07 − 4.14 ≈ 2.93.
      float arrowPadding = (float)(Math.sqrt((double)2) * this.radius / (double)2);
      float arrowHeight = (float)((-Math.sqrt((double)2)) * this.radius - (double)(-this.radius));
      float sidePadding = (float)Math.sqrt(Math.pow((double)this.radius, (double)2) - Math.pow((double)arrowPadding, (double)2)) + arrowHeight;
      shapePath.moveTo(center - arrowPadding, sidePadding);
      shapePath.lineTo(center, (float)(-Math.sqrt((double)2) * this.radius - (double)(-this.radius)));
      shapePath.lineTo(arrowPadding + center, sidePadding);
   }
}
