package com.obmeren.pdf.ui

import com.obmeren.pdf.function.history.updateFileName

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FileListItem

class RenameConfirmAction(val fragment: HistoryFragment, val oldName: String, val item: FileListItem): Function2<EditText, String, Unit> {
    override fun invoke(inputView: EditText, fileName: String) {
        // Empty or unchanged names do nothing. The update runs off the main thread in the fragment's
        // lifecycle scope and is cancelled with it.
        if(fileName.isNotEmpty() && oldName != fileName) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                fragment.historyDataModel.updateFileName(fileName, item.fileItem)
            }
        }
    }
}
