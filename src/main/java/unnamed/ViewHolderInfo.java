/*
 * Supplies a view plus boxed icon and label resource ids.
 */
package unnamed;

import android.view.View;

public interface ViewHolderInfo {

    Integer getIconResId();

    Integer getLabelResId();

    View getView();
}
