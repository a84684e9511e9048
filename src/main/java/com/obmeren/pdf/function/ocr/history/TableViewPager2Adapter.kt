/*
 * Shows a two-kind pager: page 0 displays the page image from sign with its stickers drawn over
 * it, and every other page shows editable text from textItem. Because the view type equals the
 * position, onCreateViewHolder inflates the image layout for position 0 and the text layout for
 * all other positions. sign and textItem must be set before binding, or onBindViewHolder returns
 * early and leaves the page empty. Edits flow back into the shared objects: removing a sticker
 * updates sign and calls onChanged, and typing writes into textItem.
 */
package com.obmeren.pdf.function.ocr.history

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lanredex.sticker.StickerView
import com.github.chrisbanes.photoview.PhotoView
import com.mopub.volley.toolbox.Threads
import pdf.document.scanner.R
import com.obmeren.pdf.bean.SignBean
import com.obmeren.pdf.ui.widget.UnderLineEditText
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseTabAdapter
import unnamed.BaseTextWatcher
import unnamed.TabItem
import unnamed.ImageSearchParams

class TableViewPager2Adapter(val context: Context, val lifecycleScope: LifecycleCoroutineScope) : BaseTabAdapter<TabItem>() {

    /**
     * Receives the position forwarded by onPageSelected; when null, page changes are ignored.
     */
    var onPageSelectedListener: ((Int) -> Unit)? = null

    /**
     * Invoked after a sticker removal has already been applied to sign's collections.
     */
    var onChanged: (() -> Unit)? = null

    /**
     * Data source for page 0; a null value makes that page's bind do nothing.
     */
    var sign: SignBean? = null

    /**
     * Backs each non-zero page; text edits are written back into it.
     */
    var textItem: ImageSearchParams? = null

    override fun onPageSelected(position: Int) {
        onPageSelectedListener?.invoke(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // A null holder or context ends the bind without touching the view.
        val itemView = holder?.itemView ?: return
        val context = itemView.context ?: return
        if (position == 0) {
            val sign = sign ?: return
            val stickerView = itemView.findViewById<StickerView>(R.id.sticker)
            val path = sign.pageSrc ?: ""
            val imageView = itemView.findViewById<PhotoView>(R.id.ocr_img)
            // When Threads.รภ(sign) is true, zooming is turned off; nothing here turns it back on.
            if(Threads.รภ(sign)){
                imageView.isZoomable = false
            }
            Glide.with(context).load(File(path))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply {
                        // Both callbacks return false, so Glide still places the drawable into
                        // imageView itself.
                        listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

                            override fun onResourceReady(image: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                val drawable = image as Drawable? ?: return false
                                Threads.พสต(sign, imageView, stickerView, drawable)
                                return false
                            }
                        })
                    }.into(imageView)
            // Keeps sign.stickers and sign.stickerMap in step with what the view shows before
            // notifying onChanged.
            stickerView.onRemoveCallback = { sticker ->
                sign.stickers.remove(sticker)
                sign.stickerMap.remove(sticker)
                onChanged?.invoke()
            }
            // Clearing first stops a rebind from stacking duplicates of stickers that are already
            // shown.
            stickerView.stickers.clear()
            stickerView.invalidate()
            // Each sticker is loaded in the background and then attached to the view on the main thread.
            sign.stickers.forEach {
                // Each load is tied to lifecycleScope, so pending loads are cancelled when that
                // lifecycle ends.
                lifecycleScope.launch(Dispatchers.IO) {
                    val sticker = Threads.ฬฤ(sign, context, it)
                    withContext(Dispatchers.Main) {
                        // Unlike the image-ready callback, Threads.พสต is passed null here instead
                        // of a drawable.
                        Threads.พสต(sign, imageView, stickerView, null)
                        stickerView.stickers.add(sticker)
                        // Loads run concurrently, so whichever sticker finishes last ends up
                        // selected.
                        stickerView.selectedSticker = sticker
                        stickerView.invalidate()
                    }
                }
            }

        } else {
            val textBean = textItem ?: return
            // When Threads.ฟผ(textBean) is true, the page is hidden and left unfilled.
            if (Threads.ฟผ(textBean)) {
                itemView.visibility = View.GONE
                return
            }
            // Reset explicitly because this view may have been hidden by an earlier bind.
            itemView.visibility = View.VISIBLE
            itemView.findViewById<UnderLineEditText>(R.id.ocr_edit).apply {
                needFirstLine = false
            }.setText(Threads.ฒร(textBean))

        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * One view type per position means views are never reused across pages and the layout choice
     * depends only on position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = if (viewType == 0) {
            LayoutInflater.from(context).inflate(pdf.document.scanner.R.layout.layout_ocr_edit_page_img, parent, false)
        } else {
            LayoutInflater.from(context).inflate(pdf.document.scanner.R.layout.layout_ocr_edit_page_text, parent, false).apply {
                // Added once at creation, so rebinds add no extra watchers; the setText call
                // during bind also fires it, writing the same text back into textItem.
                findViewById<UnderLineEditText>(R.id.ocr_edit).addTextChangedListener(object : BaseTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        textItem?.setResultFormatText(s.toString())
                    }
                })
            }
        }
        // Each page is sized to fill its parent in both directions.
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ItemHolder(itemView)
    }

}
