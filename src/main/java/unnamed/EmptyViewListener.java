/*
 * A ViewStateListener whose show and hide callbacks do nothing.
 */
package unnamed;

import android.view.View;

public class EmptyViewListener implements ViewStateListener {

    @Override
    public void onHide(View view) {

    }

    @Override
    public void onShow(View view) {

    }
}
