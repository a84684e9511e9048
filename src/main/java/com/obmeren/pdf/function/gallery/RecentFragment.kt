/*
 * Loads device images from the MediaStore off the main thread and shows them in a four-column
 * grid, with a date tag entry before each month's run of images. onViewCreated wires the adapter,
 * grid layout and spacing decoration, then calls initData, which runs getGalleryBeans on the IO
 * dispatcher and publishes its result back on the main thread. The galleryBeans list is one object
 * shared by the decoration and the adapter, so refilling it changes what both see. A Boolean bus
 * channel rebinds every row with a payload whenever it emits true.
 */
package com.obmeren.pdf.function.gallery

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.absbase.utils.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.BaseFragment
import unnamed.BaseListAdapter
import unnamed.GalleryItem
import unnamed.GallerySpanSizeLookup
import unnamed.ListenerRegistry
import unnamed.LiveDataBusHolder
import unnamed.MediaFormats
import unnamed.RecentAllAdapter
import unnamed.SelectionListener
import unnamed.SpacingItemDecoration

class RecentFragment : BaseFragment() {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; the Main dispatcher means
     * code after withContext, which touches the list and adapter, runs on the UI thread.
     */
    private val scope = CoroutineScope(context = SupervisorJob() + Dispatchers.Main)
    /**
     * Filled only by initData; the same reference is given to SpacingItemDecoration and set as the
     * adapter's datas.
     */
    private val galleryBeans = mutableListOf<GalleryItem>()
    private var imageAdapter: BaseListAdapter<GalleryItem>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_recent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives the adapter a null listener when the host context does not implement
        // SelectionListener.
        imageAdapter = RecentAllAdapter(scope, context as? SelectionListener)
        val recyclerView = view.findViewById<RecyclerView>(R.id.image_list_view)

        // The span count of 4 is repeated in the span lookup and the decoration, so the three must
        // change together.
        val layoutManager = GridLayoutManager(recyclerView.context, 4)
        layoutManager.spanSizeLookup = GallerySpanSizeLookup(4, this)

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpacingItemDecoration(galleryBeans, 4))
        recyclerView.adapter = imageAdapter
        // Called after the adapter is attached, because the coroutine reads imageAdapter when it
        // finishes.
        initData()

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; false values
        // are ignored.
        LiveDataBusHolder.Holder.instance.with<Boolean>(
            "miomoienr_aunf"
        ).observe(viewLifecycleOwner, Observer {
            if (it) {
                imageAdapter?.let { adapter ->
                    adapter.notifyItemRangeChanged(
                        0,
                        adapter.getItemCount(),
                        Any() // a non-null payload asks for a partial rebind
                    )
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onRefresh() {
    }

    private fun initData() {
        scope.launch {
            val beans = getGalleryBeans()
            // Clearing before addAll makes a repeated load replace the list instead of appending
            // to it.
            galleryBeans.clear()
            galleryBeans.addAll(beans)
            imageAdapter?.apply {
                datas = galleryBeans
                notifyDataSetChanged()

                notifyDataSetChanged()
            }
        }
    }

    private suspend fun getGalleryBeans(): ArrayList<GalleryItem> = withContext(Dispatchers.IO) {
        // The context must be set before this runs; this dereference sits outside the try, so a
        // null here is not caught below.
        val context = AppEnvironment.appContext!!
        val folderPath: String? = null
        val galleryBeans = ArrayList<GalleryItem>()
        var cursor: Cursor? = null
        try {
            val contentResolver = context.contentResolver
            // Sorted newest taken first, ties by ascending _id; the tag loop below depends on this
            // order.
            cursor = if (TextUtils.isEmpty(folderPath)) {
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf<String>(
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.ORIENTATION
                    ),
                    null,
                    null,
                    "datetaken DESC, _id ASC"
                )
            } else {
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf<String>(
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.ORIENTATION
                    ),
                    "_data like ? ",
                    arrayOf(folderPath + File.separator + "%"),
                    "datetaken DESC, _id ASC"
                )
            }
            // An empty result makes moveToFirst return false, leaving the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                val pathIdent = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val dateIdent = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                do {
                    val galleryBean = GalleryItem()
                    val path = cursor.getString(pathIdent)

                    // A file name that maps to no format yields null and is skipped, as is any
                    // code other than 31 or 33.
                    val recognised =
                        (MediaFormats.fromFileName(path)?.code == 31)
                                || MediaFormats.fromFileName(path)?.code == 33
                    if (recognised) {
                        val date = cursor.getLong(dateIdent)
                        galleryBean.path = path
                        galleryBean.date = date
                        // Rows whose file is no longer on disk are dropped.
                        if (FileUtils.isFileExists(galleryBean.path)) {
                            galleryBeans.add(galleryBean)
                        }
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Throwable) {
            // Any failure ends the scan but keeps the items added so far.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // Set to the untagged list first, then overwritten with the tagged list further down.
        ListenerRegistry.listeners = galleryBeans
        // Insert a date tag ahead of each item that starts a new month (the list is newest first).
        // The tag is dated from that item; it opens a year, showing it, at the top and wherever
        // the year changes.
        val galleryBeanWithDateTags = ArrayList<GalleryItem>()
        // i++ compares the old value, then increments, so the body sees 0 through size-1; with
        // three items the checks run -1, 0 and 1, and then 2 stops the loop.
        var i = -1
        // Every item is visited and compared with the one before it.
        while (i++ < galleryBeans.size - 1) {
            val galleryBean = galleryBeans.getOrNull(i)
            val prevGalleryBean = galleryBeans.getOrNull(i - 1)
            var galleryBeanDate: GalleryItem? = null
            // A tag built here is marked as a header, which happens only for the first item or a
            // year change.
            if (galleryBean != null && (prevGalleryBean == null || prevGalleryBean.year() != galleryBean.year())) {
                galleryBeanDate = GalleryItem(date = galleryBean.date).apply {
                    isHeader = true
                }
            }
            // For items in months A, A and B of one year and then C of the year before, the output
            // is header tag, A, A, plain tag, B, header tag, C.
            if (galleryBean != null
                && (prevGalleryBean == null
                        || prevGalleryBean.month() != galleryBean.month()
                        || prevGalleryBean.year() != galleryBean.year())
            ) {
                // With no year tag pending, this entry is built without isHeader set.
                galleryBeanWithDateTags.add(galleryBeanDate ?: GalleryItem(date = galleryBean.date))
            }
            if (galleryBean != null) {
                galleryBeanWithDateTags.add(galleryBean)
            }
        }
        ListenerRegistry.listeners = galleryBeanWithDateTags
        // This tagged list is the value withContext returns to initData.
        galleryBeanWithDateTags
    }
}
