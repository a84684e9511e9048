/*
 * Contract for a container that can toggle its visibility and attach a view into a ViewGroup.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewContainer2 {
    void setVisibility(int visibility);

    void attachView(ViewGroup viewGroup, View view);
}
