/*
 * Marks an ad item handled, notifies its listener, then dismisses any dialog kept in the activity
 * tracker's dialog holder.
 */
package unnamed;

import android.app.AlertDialog;

public class DismissRunnable implements Runnable {

    public final AdItem ad;
    public final AdItemListener listener;

    public DismissRunnable(AdDialogHost owner, AdItem ad, AdItemListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void run() {
        AdItem ad = this.ad;
        ad.handled = true;
        this.listener.onItemHandled(ad);
        PendingTaskHolder holder = ActivityTracker.getInstance().getDialogHolder();
        AlertDialog dialog = holder.dialog;
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes a later run find null and skip the dismiss.
            holder.dialog = null;
        }
    }
}
