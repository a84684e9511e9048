package com.obmeren.pdf.function.sign

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.function.history.item.SlideRecyclerView
import pdf.document.scanner.R
import unnamed.BaseListAdapter
import unnamed.ImageLoader
import unnamed.RecyclerItemHistorySignBinding
import unnamed.SignatureEntity
import java.io.File

/**
 * The rows of the saved-signatures list: each shows a signature image; a tap on it chooses the
 * signature, and the delete button revealed by sliding the row left deletes it. Both go to
 * [listener].
 */
class HistorySignAdapter : BaseListAdapter<SignatureEntity>() {

    enum class ClickType {
        CLICK_ITEM_DONE,
        CLICK_ITEM_DELETE
    }

    @JvmField
    var listener: ((ClickType, SignatureEntity?) -> Unit)? = null

    class ViewHolder(val binding: RecyclerItemHistorySignBinding) : SlideRecyclerView.SlideViewHolder(binding.root) {
        val image: ImageView = binding.root.findViewById(R.id.history_sign_image)
        val deleteButton: View = binding.root.findViewById(R.id.history_sign_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<RecyclerItemHistorySignBinding>(
            LayoutInflater.from(parent.context), R.layout.recycler_item_history_sign, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val item = items?.getOrNull(position)
        // A row that was slid open for another item is shown closed.
        holder.itemView.scrollTo(0, 0)
        ImageLoader.with(holder.itemView.context).load(item?.savePath?.let { File(it) }).into(holder.image)
        holder.image.setOnClickListener { listener?.invoke(ClickType.CLICK_ITEM_DONE, item) }
        holder.deleteButton.setOnClickListener { listener?.invoke(ClickType.CLICK_ITEM_DELETE, item) }
    }
}
