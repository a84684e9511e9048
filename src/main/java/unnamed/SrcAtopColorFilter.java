/*
 * Color filter that tints drawn content with one color using SRC_ATOP, which keeps the drawn
 * content's own transparency.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class SrcAtopColorFilter extends PorterDuffColorFilter {

  public SrcAtopColorFilter(int pColor) {
    super(pColor, PorterDuff.Mode.SRC_ATOP);
  }

}
