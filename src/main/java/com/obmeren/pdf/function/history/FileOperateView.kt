/*
 * Hosts a file-browsing screen built on ConstraintLayout, sending clicks on its back, cancel,
 * operate and add-folder buttons to one FileOperateCallback and exposing its title, list and
 * folder indicator for callers to fill. After inflation it registers itself as the click listener,
 * sets up the indicator with FolderHolder rows and seeds it with a root node named after the
 * history tab. Indicator node clicks reach the callback as onItemClick. The callback is read at
 * click time, so it can be set before or after inflation, and with none set clicks do nothing.
 */
package com.obmeren.pdf.function.history

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.getbase.floatingactionbutton.FloatingActionButton
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.function.folder.FolderHolder
import com.obmeren.pdf.function.folder.FolderIndicator

import pdf.document.scanner.R

import unnamed.FileItem
import unnamed.ResourceUtils

class FileOperateView : ConstraintLayout, View.OnClickListener {

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, set: AttributeSet?, defStyle: Int)
            : super(context, set, defStyle)

    interface FileOperateCallback {
        fun onBack()
        fun onCancel()
        fun onAddFolder()
        fun onOperate()
        fun onItemClick(item: FileItem, position: Int)
    }

    val title: TextView by Threads.ฒต { findViewById<TextView>(R.id.title) }

    val btnBack: ImageView by Threads.ฒต { findViewById<ImageView>(R.id.btn_back) }
    val btnCancel: TextView by Threads.ฒต { findViewById<TextView>(R.id.btn_cancel) }
    val btnOperate: TextView by Threads.ฒต { findViewById<TextView>(R.id.btn_operate) }

    val fileList: RecyclerView by Threads.ฒต { findViewById<RecyclerView>(R.id.file_list) }
    val folderIndicator: FolderIndicator by Threads.ฒต { findViewById<FolderIndicator>(R.id.folder_indicator) }

    /**
     * Yields null when the list has no adapter or it is not a RecyclerView.Adapter; the ViewHolder
     * type argument is not checked.
     */
    @Suppress("UNCHECKED_CAST")
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
        get() = fileList.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder>

    var callback: FileOperateCallback? = null

    /**
     * A null view or an id outside these four falls through the when and calls nothing.
     */
    override fun onClick(view: View?) {
        callback?.run {
            when (view?.id) {
                R.id.btn_back -> onBack()
                R.id.btn_cancel -> onCancel()
                R.id.btn_operate -> onOperate()
                R.id.btn_add_folder -> onAddFolder()
            }
        }
    }

    private val btnAddFolder: FloatingActionButton by Threads.ฒต { findViewById<FloatingActionButton>(R.id.btn_add_folder) }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Skips wiring in the layout editor preview.
        if (isInEditMode) return
        arrayOf(btnBack, btnCancel, btnOperate, btnAddFolder).forEach {
            it.setOnClickListener(this)
        }

        folderIndicator.setupAdapter(
            FolderHolder::class.java,
            R.layout.recycler_item_folder_indicator,
        )

        // Root FS
        folderIndicator.addNode(
            FolderHolder.FsNode(
                ResourceUtils.getString(R.string.tab_name_history),
                FileItem.ROOT
            )
        )

        // Nodes that are not FsNode, or have a null fileSystem, are ignored; position comes from
        // the indicator, not from fileList.
        folderIndicator.setOnNodeClickListener { node, position ->
            (node as? FolderHolder.FsNode)?.run {
                fileSystem?.apply {
                    callback?.onItemClick(this@apply, position)
                }
            }
        }

    }

}
