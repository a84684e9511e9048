/*
 * Puts a loaded bitmap into the image view of the result fragment's save-success dialog.
 */
package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import com.obmeren.pdf.function.ocr.OCRResultFragment
import pdf.document.scanner.R

/** Shows the first page of the saved document in the result screen's save dialog. */
class BitmapLoadCallback(private val fragment: OCRResultFragment) : BitmapLruCache.BitmapLoadListener {
    override fun onBitmapLoaded(bitmap: Bitmap) {
        // Does nothing when the dialog is absent or has no such view.
        fragment.saveSuccessDialog?.findViewById<ImageView>(R.id.image_view)?.setImageBitmap(bitmap)
    }
}
