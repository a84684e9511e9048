/*
 * Runnable that, when run, passes the stored controller's บฑ field and the two views given at
 * construction to the static AlertController.ศ method.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;

public class AlertPanelUpdater implements Runnable {
    public final AlertController controller;
    public final View topView;
    public final View bottomView;

    public AlertPanelUpdater(AlertController controller, View view, View view2) {
        this.controller = controller;
        this.topView = view;
        this.bottomView = view2;
    }

    @Override
    public void run() {
        AlertController.ศ(this.controller.บฑ, this.topView, this.bottomView);
    }
}
