/*
 * Implements the bitmap-load callback for an edit fragment: each loaded bitmap is shown in the
 * image view of the fragment's save-success dialog, if that dialog exists at that moment.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.applovin.compat.R;
import com.obmeren.pdf.function.edit.EditFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapDialogUpdater implements BitmapLruCache.BitmapLoadListener {
    public final EditFragment fragment;

    public BitmapDialogUpdater(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Dialog saveSuccessDialog = this.fragment.getSaveSuccessDialog();
        // With no dialog the bitmap is dropped, and nothing keeps it for a later dialog.
        if (saveSuccessDialog != null) {
            ((ImageView) saveSuccessDialog.findViewById(R.id.image_view)).setImageBitmap(bitmap);
        }
    }
}
