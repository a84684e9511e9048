/*
 * Shows each scanned page image in a list row with its OCR quads drawn over it. Binding a row
 * launches a coroutine in the given lifecycle scope. That coroutine decodes the image file on the
 * IO dispatcher, downsampling large images, and collects every ScanQuad from the page's result
 * blocks and lines. It then hands the bitmap, the sample factor and the quads to the
 * OCRRegionImageView on the main thread. The view is tagged with the image path before loading,
 * and the tag is checked afterwards, so a result is applied only if the view is still bound to
 * that path.
 */
package com.obmeren.pdf.function.ocr

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.ui.widget.OCRRegionImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.BaseListAdapter
import unnamed.ImageSearchParams
import unnamed.TextLine
import unnamed.ResultBlock
import unnamed.ScanQuad

class OCRResultAdapter(val lifecycleScope: LifecycleCoroutineScope) : BaseListAdapter<ImageSearchParams>() {

    /**
     * Ids equal positions, so after removeData every later row's id shifts down by one.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_ocr_result, parent, false)
        return OcrItemViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside data binds nothing; otherwise the load runs asynchronously, and the
        // view keeps its previous content until the coroutine finishes.
        data.getOrNull(position)?.let { imageParam ->
            lifecycleScope.launch {
                val ocrImageView: OCRRegionImageView = holder.itemView.findViewById(pdf.document.scanner.R.id.image)
                initData(imageParam, ocrImageView)
            }
        }
    }

    private suspend fun initData(imageParam: ImageSearchParams, ocrImageView: OCRRegionImageView) {
        // Remember which image the view is bound to, so a recycled view is not filled with a stale result
        ocrImageView.setTag(R.id.tag_key_ocr_result_load, imageParam.imagePath)
        withContext(Dispatchers.IO) {
            val options = BitmapFactory.Options()
            // This first decode fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageParam.imagePath, options)
            var lineFactor: Long = 1
            val surfaceArea = (options.outWidth * options.outHeight).toLong()
            // Images above 4096 x 3072 pixels are downsampled by an even factor
            if (surfaceArea > 4096 * 3072) {
                // Integer division followed by rounding up to even: an 8000 x 6000 image has
                // 48,000,000 pixels, 48,000,000 / 12,582,912 gives 3, which becomes 4, so
                // inSampleSize is 4.
                lineFactor = surfaceArea / (4096 * 3072)
                if (lineFactor % 2 != 0L) lineFactor += 1
                options.inSampleSize = lineFactor.toInt()
            }
            options.inJustDecodeBounds = false
            val rotation = Threads.ภห(imageParam.imagePath)
            var bitmapResult = BitmapFactory.decodeFile(imageParam.imagePath, options)
            bitmapResult = Threads.ปศท(bitmapResult, rotation)
            val contentList: ArrayList<ScanQuad> = ArrayList()
            // Null block or line lists are skipped, and lines without a ScanQuad add nothing, so
            // contentList may be empty.
            imageParam.resultBlocklist?.forEach { resultBlock: ResultBlock ->
                resultBlock.keyLineSets?.forEach { keyLineSet: TextLine ->
                    keyLineSet.scanQuad?.let { scanQuad: ScanQuad ->
                        contentList.add(scanQuad)
                    }
                }
            }
            if (ocrImageView.getTag(R.id.tag_key_ocr_result_load) == imageParam.imagePath) {
                withContext(Dispatchers.Main) {
                    ocrImageView.setBitmap(bitmapResult)
                    ocrImageView.resetTransform()
                    // This is the same factor used for inSampleSize, and it stays 1 when the image
                    // was not downsampled.
                    ocrImageView.lineFactor = lineFactor
                    ocrImageView.setLineFrame(contentList)
                }
            }
        }
    }

    /** Drops the page at [position] from the list. */
    fun removeData(position: Int) {
        val list = items ?: return
        // A null list or an out-of-range position returns without notifying, so the adapter is
        // told only of removals that happened.
        if (position !in list.indices) return
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    class OcrItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
