/*
 * A plain Dialog whose only setting here is whether it can be cancelled, for example by the back
 * key.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/** The dialog offering to load the products again; its content is set by the screen once shown. */
public final class TryAgainDialog extends Dialog {
    public TryAgainDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }
}
