/*
 * Shows a three-button dialog naming the clashing file and suspends until the user decides,
 * returning CONFIRM, REPLACE or CANCEL. The three buttons and the dialog's cancel listener each
 * resume the one continuation with their own answer.
 */
package com.obmeren.pdf.function.history

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import pdf.document.scanner.R
import unnamed.HistoryOperateFragment
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun HistoryOperateFragment.onNameConflict(fileName: String): HistoryDataModel.ClipConflictType {
    return suspendCoroutine { continuation ->
        context?.let {
            val dialog = Dialog(it)
            dialog.setCancelable(true)
            // A back press cancels the dialog, but a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false)

            dialog.window?.let {
                it.setContentView(R.layout.dialog_file_conflict_3btn)
                it.setBackgroundDrawableResource(R.color.transparent)

                val tvTitle: TextView = it.findViewById(R.id.title_view)
                val tvDetail: TextView = it.findViewById(R.id.detail_text_view)
                val btConfirm: Button = it.findViewById(R.id.btn_confirm)
                val btReplace: Button = it.findViewById(R.id.btn_replace)
                val btCancel: Button = it.findViewById(R.id.btn_cancel)

                val formatString = getString(R.string.file_operate_conflict_tips)
                // The format string takes the file name as its argument.
                tvDetail.text = String.format(formatString, fileName)

                // dismiss does not fire the cancel listener, so each button press resumes the
                // continuation just once.
                btConfirm.setOnClickListener {
                    continuation.resume(HistoryDataModel.ClipConflictType.CONFIRM)
                    dialog.dismiss()
                }

                btReplace.setOnClickListener {
                    continuation.resume(HistoryDataModel.ClipConflictType.REPLACE)
                    dialog.dismiss()
                }

                btCancel.setOnClickListener {
                    continuation.resume(HistoryDataModel.ClipConflictType.CANCEL)
                    dialog.dismiss()
                }
            }

            // Reached on a back press, which counts as CANCEL.
            dialog.setOnCancelListener {
                continuation.resume(HistoryDataModel.ClipConflictType.CANCEL)
            }

            dialog.show()
        }
    }
}
