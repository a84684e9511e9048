/*
 * Keeps the fragment's file adapter showing only the folder entries from each emitted list, then
 * sets the header title and buttons from the model's current folder.
 */
package unnamed

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.obmeren.pdf.function.history.HistoryDataModel
import com.obmeren.pdf.function.pdf.converter.FileSysType

class HistoryListObserver<T>(
    val binding: HistoryOperateFragment,
    val model: HistoryDataModel,
) : Observer<T> {
    @Suppress("unchecked_cast")
    override fun onChanged(t: T) {
        // The emitted value is cast to a List of ListItem, and only FileListItem entries whose
        // file type is DIR are kept.
        val dataFx = (t as List<ListItem<*>>).filter { it is FileListItem && it.fileItem.type == FileSysType.DIR }
            .map { it as FileListItem }
        binding.fileAdapter.items.apply {
            clear()
            addAll(dataFx)
        }.also {
            binding.fileAdapter.notifyDataSetChanged()
            // title is null when the current folder's name equals the root's name, which makes
            // isRoot true below.
            val title = model.curFs.name.takeIf { it != FileItem.ROOT.name }
            binding.apply {
                // At the root folder only the cancel button is shown
                val isRoot = title.isNullOrEmpty()
                btnCancel.isVisible = isRoot
                btnBack.isGone = isRoot
                this.title.text = title
            }
        }
    }
}
