package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.bean.EditBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.document.scanner.R

/**
 * The edit screen's pages, one a screen: each page's image (its filtered/signed page image, else
 * its crop) through the shared bitmap cache, so a page turned in the cache shows turned, with the
 * page's signature stickers on it. [data] is the screen's own page list.
 */
class EditImageAdapter(private val scope: CoroutineScope) : RecyclerView.Adapter<EditImageAdapter.PageHolder>() {
    var data: ArrayList<EditBean>? = null

    /** Told each time a page image has been put on screen. */
    var onImageLoaded: (() -> Unit)? = null

    /** Told after any change of the pages. */
    var onDataChanged: (() -> Unit)? = null

    private val cache = BitmapLruCache.instance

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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_edit_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val bean = data?.getOrNull(position) ?: return
        val path = bean.signBean?.pageSrc ?: bean.cropSrc ?: return
        holder.path = path
        holder.image.setImageDrawable(null)
        cache.loadAsync(path, object : BitmapLruCache.BitmapLoadListener {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                // The holder may show another page by now.
                if (holder.path != path) return
                holder.image.setImageBitmap(bitmap)
                onImageLoaded?.invoke()
            }
        })
        holder.stickers.removeAllViews()
        val stickers = bean.signBean?.stickers?.toList() ?: return
        scope.launch {
            val images = withContext(Dispatchers.IO) { stickers.mapNotNull { BitmapFactory.decodeFile(it) } }
            if (holder.path != path) return@launch
            for (sticker in images) {
                holder.stickers.addView(ImageView(holder.itemView.context).apply {
                    setImageBitmap(sticker)
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
                    )
                })
            }
        }
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image_view)
        val stickers: FrameLayout = view.findViewById(R.id.sticker)
        var path: String? = null
    }
}
