/*
 * Handles the three WordShareDialog buttons with one class, chosen by action: 0 closes, 1 shares
 * and 2 opens.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WordShareClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object and cast to WordShareDialog in each branch, so another type fails on click.
     */
    public final Object dialog;

    public WordShareClickListener(final int action, final Object dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                ((WordShareDialog) dialog).dismiss();
                break;
            }
            case 1: {
                ((WordShareDialog) dialog).dismiss();
                // The dialog is dismissed before the optional share callback runs; a null callback
                // just closes it.
                Function0<Unit> callback = ((WordShareDialog) dialog).onShareCallback;
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
            case 2: {
                ((WordShareDialog) dialog).dismiss();
                Function0<Unit> callback = ((WordShareDialog) dialog).onOpenCallback;
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
            default:
                // Any other action code throws NullPointerException on click.
                throw null;
        }
    }
}
