/*
 * Ends the given Activity when the success dialog's confirm button is pressed, and holds that
 * Activity until then.
 */
package unnamed;

import android.app.Activity;

/** Closes the subscription screen once the user has read that the subscription succeeded. */
public final class PurchaseDialogCallback implements SubscribeSuccessDialog.GotItListener {
    public final Activity activity;

    public PurchaseDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGotIt() {
        activity.finish();
    }
}
