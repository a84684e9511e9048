/*
 * Binds each picked GalleryItem to a thumbnail holder and turns a tap on its remove view into
 * setItemChecked(item, false) on the listener. The list itself comes from BaseListAdapter's items.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import pdf.document.scanner.R

/**
 * The row of picked photos under the gallery, in pick order: each shows its thumbnail and a remove
 * button that drops it from the picks of [listener].
 */
class SelectedItemsAdapter(private val listener: SelectionListener) : BaseListAdapter<GalleryItem?>() {

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image_view)
        val removeView: View = itemView.findViewById(R.id.del_selected_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_gallery_selected, parent, false)
        )
        // The click listener is set once per holder and reads the position at tap time, so it
        // stays correct after the holder is rebound. A tap while the holder has NO_POSITION is
        // ignored.
        holder.removeView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.setItemChecked(items?.getOrNull(position), false)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageView = (holder as ItemHolder).imageView
        // A null list, an out-of-range position or a null path clears the image, so a reused
        // holder never keeps an old thumbnail.
        val path = items?.getOrNull(position)?.path
        if (path == null) {
            imageView.setImageDrawable(null)
        } else {
            ImageLoader.with(imageView.context).load(path).into(imageView)
        }
    }
}
