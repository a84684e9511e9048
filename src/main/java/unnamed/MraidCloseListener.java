/*
 * Click listener that calls onFinish on the controller's ศ field whenever the view it is attached
 * to is clicked.
 */
package unnamed;

import android.view.View;

import com.mopub.mraid.MraidVideoViewController;

public class MraidCloseListener implements View.OnClickListener {
    public final MraidVideoViewController controller;

    public MraidCloseListener(MraidVideoViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        this.controller.ศ.onFinish();
    }
}
