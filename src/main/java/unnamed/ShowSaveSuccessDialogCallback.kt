/*
 * Records the path of the saved PDF as the save result's secondName, both in memory and in the
 * document database.
 */
package com.obmeren.pdf.function.edit

import com.obmeren.pdf.function.pdf.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShowSaveSuccessDialogCallback(private val fragment: EditFragment) : (String) -> Unit {
    override fun invoke(pdfPath: String) {
        // The work runs on the IO dispatcher in GlobalScope, so it is not cancelled with the
        // fragment.
        GlobalScope.launch(Dispatchers.IO) {
            // Nothing happens when no save result exists.
            fragment.saveResult?.let {
                it.secondName = pdfPath
                AppDatabase.documentDao().updateSecondName(it.lastModified, pdfPath)
            }
        }
    }
}
