/*
 * Binds one EditBean per row. On each bind, the holder's stickers are reset, the page's image path
 * is chosen, and the bitmap is loaded through the shared cache. When the bitmap arrives, nothing
 * happens unless the holder still shows that path. Otherwise the image is set and onImageLoaded is
 * told. For a signed page, the sign drawable and each signature sticker are then placed once
 * layout is done, the stickers loading on IO in scope. A data observer turns every whole or
 * structural change into onDataChanged.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.lanredex.sticker.StickerView
import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.function.edit.RemoveSignCallback
import com.obmeren.pdf.function.edit.SaveSignDrawableCallback
import com.obmeren.pdf.function.edit.loadSignSticker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.document.scanner.R

/**
 * The edit screen's pages, one a screen: each page's image (its filtered/signed page image, else
 * its crop) through the shared bitmap cache, so a page turned in the cache shows turned, with the
 * page's signatures on it as stickers the user can move, turn, scale and remove. [data] is the
 * screen's own page list.
 */
class EditImageAdapter(private val scope: CoroutineScope) : RecyclerView.Adapter<EditImageAdapter.ViewHolder>() {
    /**
     * Assigning a list stores that list itself, not a copy, so changes made to it show only after
     * a notify call. Null and empty both give a count of 0.
     */
    var data: ArrayList<EditBean>? = null

    /** The page list under the name the page loader reads it by. */
    val items: List<EditBean> get() = data ?: emptyList()

    /** Shown on the first page until its own image is ready. */
    var placeholder: Bitmap? = null

    /** Set once every page image has been prepared. */
    var allLoaded = false

    /** Told each time a page image has been put on screen. */
    var onImageLoaded: (() -> Unit)? = null

    /** Told after any change of the pages. */
    var onDataChanged: (() -> Unit)? = null

    /** Told when the user removes a signature from a page. */
    var onRemoveListener: (() -> Unit)? = null

    /**
     * BitmapLruCache.instance is read once, when the adapter is constructed.
     */
    private val cache = BitmapLruCache.instance

    /**
     * onItemRangeChanged is not overridden, so notifyItemChanged never reaches onDataChanged; only
     * whole-data changes, insertions, removals and moves do.
     */
    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                onDataChanged?.invoke()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onDataChanged?.invoke()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                onDataChanged?.invoke()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                onDataChanged?.invoke()
            }
        })
    }

    fun dataSize(): Int = data?.size ?: 0

    override fun getItemCount(): Int = dataSize()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_edit_page, parent, false), this)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With null data, or a position past its end, the holder keeps whatever it showed from its
        // previous bind; nothing is cleared.
        val bean = data?.getOrNull(position) ?: return
        // The sign bean's page image wins over the crop. With neither, the holder is also left as
        // it was.
        val path = bean.signBean?.pageSrc ?: bean.cropSrc ?: return
        val sign = bean.signBean
        // The path is stored before the asynchronous load, so the callback can tell whether this
        // holder was rebound in the meantime.
        holder.path = path
        // Stickers from the page this holder showed before are dropped, together with the
        // selection, before the new page's stickers are added.
        holder.stickers.stickers.clear()
        holder.stickers.selectedSticker = null
        holder.stickers.invalidate()
        // Clearing the image first keeps a recycled holder from showing its old page while
        // loading. Only position 0, before allLoaded is set, shows the placeholder instead.
        holder.image.setImageBitmap(if (position == 0 && !allLoaded) placeholder else null)
        // Each bind gets its own tag, so a sticker that finishes loading for an earlier bind of
        // this holder is dropped.
        val tag = Any()
        holder.stickers.setTag(R.id.tag_key_edit_sign_load, tag)
        // The callback captures this bind's path, sign and tag, not whatever the holder holds when
        // it fires.
        cache.loadAsync(path, object : BitmapLruCache.BitmapLoadListener {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                // The holder may show another page by now.
                if (holder.path != path) return
                holder.image.setImageBitmap(bitmap)
                onImageLoaded?.invoke()
                // Unsigned pages stop here, after the image is set and onImageLoaded has been
                // called.
                if (sign == null) return
                val context = holder.itemView.context
                // The page's place on screen is known once the view is laid out.
                holder.image.post {
                    // The path is checked again because the holder can be rebound between the load
                    // callback and this posted run.
                    if (holder.path != path) return@post
                    // The drawable wraps the same bitmap object the image shows, with the
                    // context's resources giving it the screen density.
                    SaveSignDrawableCallback(sign, holder.image, holder.stickers)(BitmapDrawable(context.resources, bitmap))
                    // toList copies the keys, so the loop never iterates the live collection while
                    // the IO loads are running.
                    for (key in sign.stickers.toList()) {
                        // Each signature loads in its own coroutine on IO, so they can finish in
                        // any order; cancelling scope stops any that are still running.
                        scope.launch(Dispatchers.IO) {
                            loadSignSticker(key, sign, context, tag, holder.stickers, holder.image)
                        }
                    }
                }
            }
        })
        // This is set on every bind, and to null for unsigned pages, so a recycled holder never
        // keeps the previous page's remove handling.
        holder.stickers.onRemoveCallback = if (sign != null) RemoveSignCallback(holder, sign) else null
    }

    /**
     * Keeps a reference to the adapter that created it, next to the two views of its page.
     */
    class ViewHolder(view: View, val editAdapter: EditImageAdapter) : RecyclerView.ViewHolder(view) {
        val image: PhotoView = view.findViewById(R.id.image_view)
        val stickers: StickerView = view.findViewById(R.id.sticker)
        /**
         * The path of the page this holder was last bound to; a load that finishes for a different
         * path is stale and ignored.
         */
        var path: String? = null
    }
}
