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
import unnamed.GalleryAdapterImpl
import unnamed.GalleryItem
import unnamed.GallerySpanSizeLookup
import unnamed.ListenerRegistry
import unnamed.LiveDataBusHolder
import unnamed.MediaFormats
import unnamed.SelectionListener
import unnamed.SpacingItemDecoration

class RecentFragment : BaseFragment() {
    /**
     * SupervisorJob keeps one failed child from cancelling the others. Main lets initData touch
     * the adapter after the IO query.
     */
    private val scope = CoroutineScope(context = SupervisorJob() + Dispatchers.Main)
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
        imageAdapter = GalleryAdapterImpl(scope, context as? SelectionListener)
        val recyclerView = view.findViewById<RecyclerView>(R.id.image_list_view)

        val layoutManager = GridLayoutManager(recyclerView.context, 4)
        // The span count 4 must match the grid and the spacing decoration.
        layoutManager.spanSizeLookup = GallerySpanSizeLookup(4, this)

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpacingItemDecoration(galleryBeans, 4))
        recyclerView.adapter = imageAdapter
        initData()

        LiveDataBusHolder.Holder.instance.with<Boolean>(
            "miomoienr_aunf"
        ).observe(this::getLifecycle, Observer {
            // Only a true value triggers the partial rebind of every item.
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

    override fun onRefresh() {
    }

    private fun initData() {
        scope.launch {
            galleryBeans.addAll(getGalleryBeans())
            imageAdapter?.apply {
                datas = galleryBeans
                notifyDataSetChanged()

                notifyDataSetChanged()
            }
        }
    }

    private suspend fun getGalleryBeans(): ArrayList<GalleryItem> = withContext(Dispatchers.IO) {
        // Throws if appContext is null. This is outside the try, so the error reaches the caller.
        val context = AppEnvironment.appContext!!
        val folderPath: String? = null
        val galleryBeans = ArrayList<GalleryItem>()
        var cursor: Cursor? = null
        try {
            val contentResolver = context.contentResolver
            // folderPath is null here, so the unfiltered query is the one that runs.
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
            // An empty cursor fails moveToFirst and yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                val pathIdent = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val dateIdent = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                do {
                    val galleryBean = GalleryItem()
                    val path = cursor.getString(pathIdent)

                    val recognised =
                        (MediaFormats.fromFileName(path)?.code == 31)
                                || MediaFormats.fromFileName(path)?.code == 33
                    if (recognised) {
                        val date = cursor.getLong(dateIdent)
                        galleryBean.path = path
                        galleryBean.date = date
                        // Rows whose file is missing on disk are dropped.
                        if (FileUtils.isFileExists(galleryBean.path)) {
                            galleryBeans.add(galleryBean)
                        }
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // Holds the plain list until the dated list replaces it below.
        ListenerRegistry.listeners = galleryBeans
        // Insert date tags between neighbouring items; the last item only serves as the neighbour
        val galleryBeanWithDateTags = ArrayList<GalleryItem>()
        var i = -1
        var j = 1
        var k = 1
        // The post-increment tests the old i, so i runs from 0 to size - 2. With three items it
        // visits 0 and 1. An empty list or a single item runs no pass and returns an empty list.
        while (i++ < galleryBeans.size - 2) {
            val galleryBean = galleryBeans.getOrNull(i)
            val nextGalleryBean = galleryBeans.getOrNull(i + 1)
            var galleryBeanDate: GalleryItem? = null
            // j and k start at 1 and drop to 0 at the first same-year and same-month pair. After
            // that, only a pair that differs adds an entry ahead of the current item, dated from
            // the next item, where the new group begins.
            if (galleryBean != null && nextGalleryBean != null && nextGalleryBean.year() == galleryBean.year()) {
                if (j != 0) {
                    galleryBeanDate = GalleryItem(date = galleryBean.date).apply {
                        isHeader = true
                    }
                    j = 0
                }
            } else {
                galleryBeanDate = GalleryItem(date = nextGalleryBean?.date ?: 0L).apply {
                    isHeader = true
                }
            }
            if (galleryBean != null
                && nextGalleryBean != null
                && nextGalleryBean.month() == galleryBean.month()
                && nextGalleryBean.year() == galleryBean.year()
            ) {
                if (k != 0) {
                    if (galleryBeanDate != null) {
                        galleryBeanWithDateTags.add(galleryBeanDate)
                    } else {
                        // With no year header pending, this entry is built without isHeader set.
                        galleryBeanWithDateTags.add(
                            GalleryItem(date = galleryBean.date),
                        )
                    }
                    k = 0
                }
            } else {
                if (galleryBeanDate != null) {
                    galleryBeanWithDateTags.add(galleryBeanDate)
                } else {
                    galleryBeanWithDateTags.add(GalleryItem(date = nextGalleryBean?.date ?: 0L))
                }
            }
            if (galleryBean != null) {
                galleryBeanWithDateTags.add(galleryBean)
            }
        }
        ListenerRegistry.listeners = galleryBeanWithDateTags
        galleryBeanWithDateTags
    }
}
