/*
 * Dialog click handler that, whatever button index it receives, records "User chose not to store
 * image." on the owning dialog under the "storePicture" tag.
 */
package unnamed;

import android.content.DialogInterface;

public class DoNotStoreListener implements DialogInterface.OnClickListener {
    public final ImageStoreDialog owner;

    public DoNotStoreListener(ImageStoreDialog imageStoreDialog) {
        this.owner = imageStoreDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.record("User chose not to store image.", "storePicture");
    }
}
