/*
 * Records a pair of sizes both as given and as placed by the swapped flag; Integer.MIN_VALUE marks
 * a missing value.
 */
package unnamed;

public class DimensionState {
  public int primarySize = 0;
  public int secondarySize = 0;

  public int rawPrimary = Integer.MIN_VALUE;
  public int rawSecondary = Integer.MIN_VALUE;

  public int offsetPrimary = 0;
  public int offsetSecondary = 0;

  public boolean swapped = false;
  public boolean hasValue = false;

  public void setSizes(int primary, int secondary) {
    rawPrimary = primary;
    rawSecondary = secondary;
    hasValue = true;
    // Example: with swapped true, setSizes(10, MIN_VALUE) sets secondarySize to 10 and leaves
    // primarySize as before, while the raw fields still record both.
    if (swapped) {
      if (secondary != Integer.MIN_VALUE) {
        primarySize = secondary;
      }
      if (primary != Integer.MIN_VALUE) {
        secondarySize = primary;
      }
    } else {
      if (primary != Integer.MIN_VALUE) {
        primarySize = primary;
      }
      if (secondary != Integer.MIN_VALUE) {
        secondarySize = secondary;
      }
    }
  }
}
