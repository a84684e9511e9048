/*
 * Plain StateSaver holder for a bundle, selected index, item count and tag.
 */
package unnamed;

import android.os.Bundle;

public class BannerSavedState implements StateSaver {

    public Bundle bundle;
    public int selectedIndex;
    public int itemCount;
    public String tag;
}
