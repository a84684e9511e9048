/*
 * Handles a dialog cancel for EditFragment: the fragment's finishToHistory runs only when isNewDoc
 * is set; otherwise cancelling does nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.obmeren.pdf.function.edit.EditFragment;

public final class EditCancelListener implements DialogInterface.OnCancelListener {
    public final EditFragment fragment;

    public EditCancelListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.fragment.isNewDoc) {
            this.fragment.finishToHistory();
        }
    }
}
