/*
 * Handles the reorder sheet's two buttons by posting a page list on a LiveDataBus channel and then
 * dismissing the sheet.
 */
package unnamed

import android.view.View

/**
 * The reorder sheet's buttons: 0 cancels (the pages go back to the order the sheet opened with),
 * 1 is done (the edit screen takes the pages in their new order). Either way the sheet closes.
 */
class ButtonClickListener(private val which: Int, private val fragment: ImagePickerDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = fragment.imageContainer.adapter as? ImageAdapter
        // Any other value of which posts nothing and only closes the sheet, and so does an adapter
        // that is not an ImageAdapter.
        val pages = when (which) {
            0 -> adapter?.original
            1 -> adapter?.images
            else -> null
        }
        if (pages != null) {
            // A copy is posted, so later changes to the adapter's lists do not reach the receiver.
            LiveDataBus.get().with<ArrayList<*>>("imvbikenw_efnib").value = ArrayList(pages)
        }
        // Allowing state loss lets the sheet close even after its activity has saved its state.
        fragment.dismissAllowingStateLoss()
    }
}
