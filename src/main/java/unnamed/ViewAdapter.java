/*
 * Abstract source of child views by index, plus an attached-state query.
 */
package unnamed;

import android.view.View;

public abstract class ViewAdapter {

    public abstract View getChildView(int index);

    public abstract boolean isAttached();

}
