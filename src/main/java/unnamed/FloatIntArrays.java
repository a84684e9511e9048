/*
 * Pairs a float array with an int array and keeps both references as given.
 */
package unnamed;

public class FloatIntArrays
{
  public final float[] floatArray;
  public final int[] intArray;

  public FloatIntArrays(float[] floats, int[] ints)
  {
    this.floatArray = floats;
    this.intArray = ints;
  }
}
