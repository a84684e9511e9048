/*
 * Handles the buttons of the save-success dialog, with one listener per button chosen by id.
 * Button 0 only calls openOrInstallApp and sets needReaderCheck. Buttons 1 to 5 each clear
 * isNewDoc, dismiss the dialog and log which button was clicked. Print, save-to-album and email
 * use HistoryItemFragment.currentItem when changeBottomTab is set, and the fragment's saveResult
 * otherwise.
 */
package com.obmeren.pdf.function.edit

import android.content.Context
import android.print.PrintManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obmeren.pdf.function.history.item.HistoryItemFragment
import kotlinx.coroutines.launch
import unnamed.EventLogger
import unnamed.ShareHelper

internal class EditFragmentSaveSuccessDialogClick(
    private val id: Int,
    private val fragment: EditFragment,
    private val launchContext: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                // The dialog stays open here, and only needReaderCheck is set.
                ShareHelper.openOrInstallApp(ShareHelper.INSTANCE, null, null, "save_dialog_entrance_goto_gp", 3)
                fragment.needReaderCheck = true
            }
            1 -> {
                fragment.finishToHistory()
                fragment.isNewDoc = false
                // The ?. skips the dismiss when no saveSuccessDialog is held.
                fragment.saveSuccessDialog?.dismiss()
                EventLogger.logEvent("edit_save_success_dialog_button_click", "action", "edit_save_success_dialog_close_button_click")
            }
            2 -> {
                fragment.showShareDialog()
                fragment.isNewDoc = false
                fragment.saveSuccessDialog?.dismiss()
                EventLogger.logEvent("edit_save_success_dialog_button_click", "action", "edit_save_success_dialog_share_button_click")
            }
            3 -> {
                // A missing record or context skips printing and the return to history, but the
                // dialog is still dismissed and the click logged.
                val record = if (fragment.changeBottomTab) HistoryItemFragment.currentItem else fragment.saveResult
                if (record != null) {
                    val context = fragment.context
                    if (context != null) {
                        val secondName = record.secondName
                        val path = record.pdfPath
                        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                        val printAdapter = ShareHelper.PdfPrintAdapter(secondName, path)
                        // A null PrintManager skips the print job, yet finishToHistory still runs.
                        printManager?.print("Print", printAdapter, null)
                        fragment.finishToHistory()
                    }
                }
                fragment.isNewDoc = false
                fragment.saveSuccessDialog?.dismiss()
                EventLogger.logEvent("edit_save_success_dialog_button_click", "action", "edit_save_success_dialog_print_button_click")
            }
            4 -> {
                val record = if (fragment.changeBottomTab) HistoryItemFragment.currentItem else fragment.saveResult
                if (record != null) {
                    val cropPaths = record.cropPaths
                    if (cropPaths != null) {
                        // Only each crop entry's originalPath is passed on.
                        val originalPaths = cropPaths.map { it.originalPath }
                        // Saving runs in lifecycleScope, and saveImage calls finishToHistory
                        // itself, so this branch does not.
                        fragment.lifecycleScope.launch {
                            fragment.saveImage(originalPaths)
                        }
                    }
                }
                fragment.isNewDoc = false
                fragment.saveSuccessDialog?.dismiss()
                EventLogger.logEvent("edit_save_success_dialog_button_click", "action", "edit_save_success_dialog_save_to_album_button_click")
            }
            5 -> {
                val record = if (fragment.changeBottomTab) HistoryItemFragment.currentItem else fragment.saveResult
                if (record != null) {
                    val context = fragment.context
                    if (context != null) {
                        // As with print, a missing record or context skips both the email and the
                        // return to history.
                        ShareHelper.sendEmail(context, record.pdfPath)
                        fragment.finishToHistory()
                    }
                }
                fragment.isNewDoc = false
                fragment.saveSuccessDialog?.dismiss()
                EventLogger.logEvent("edit_save_success_dialog_button_click", "action", "edit_save_success_dialog_email_button_click")
            }
            else -> throw NullPointerException()
        }
    }
}
