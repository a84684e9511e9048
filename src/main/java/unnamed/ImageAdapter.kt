/*
 * Shows page thumbnails in a RecyclerView. Assigning images also copies the list into original, so
 * moves made in images leave original in its first order. Each bind numbers the row, picks the
 * signed page source or else the cropped one, and loads it through BitmapLruCache.
 */
package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.bean.EditBean
import pdf.document.scanner.R

/**
 * The reorder sheet's page thumbnails with their page numbers. [images] is the edit screen's page
 * list, which dragging reorders in place; [original] keeps the order the sheet opened with.
 */
class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ThumbHolder>() {
    var images: ArrayList<EditBean> = ArrayList()
        set(value) {
            field = value
            // This is a copy, not the same list, so reordering images leaves original unchanged.
            // The EditBean items are shared, so edits to a bean show in both lists.
            original = ArrayList(value)
        }
    var original: ArrayList<EditBean> = ArrayList()
        private set

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbHolder =
        ThumbHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recorder_image, parent, false))

    override fun onBindViewHolder(holder: ThumbHolder, position: Int) {
        // A position past the end of the list binds nothing.
        val bean = images.getOrNull(position) ?: return
        // The number follows the position, so it updates as pages move.
        holder.number.text = (holder.bindingAdapterPosition + 1).toString()
        val path = bean.signBean?.pageSrc ?: bean.cropSrc ?: return
        holder.path = path
        // The old bitmap is cleared first, so a recycled row shows no earlier page while this one
        // loads.
        holder.image.setImageDrawable(null)
        BitmapLruCache.instance.loadAsync(path, object : BitmapLruCache.BitmapLoadListener {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                // Example: a holder bound to page A is recycled for page B before A finishes
                // loading. holder.path is then B, so A's late bitmap is dropped.
                if (holder.path == path) holder.image.setImageBitmap(bitmap)
            }
        })
    }

    class ThumbHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image_view)
        val number: TextView = view.findViewById(R.id.tv_list_number)
        var path: String? = null
    }
}
