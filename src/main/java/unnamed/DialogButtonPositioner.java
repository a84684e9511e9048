/*
 * Defers a static AlertController call as a Runnable: when run, it passes the controller's บ field
 * and the two views captured at construction to AlertController.ศ.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;

public class DialogButtonPositioner implements Runnable {
    public final AlertController controller;
    public final View firstView;
    public final View secondView;

    public DialogButtonPositioner(AlertController controller, View view, View view2) {
        this.controller = controller;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override // java.lang.Runnable
    public void run() {
        AlertController.ศ(this.controller.บ, this.firstView, this.secondView);
    }
}
