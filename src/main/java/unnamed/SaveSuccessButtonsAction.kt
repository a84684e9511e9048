/*
 * Wires the buttons of the save-success dialog to click handlers once the dialog has built its
 * views. Each handler gets the edit fragment taken from the owning factory and the context of its
 * own button, so clicks reach back into that fragment.
 */
package com.obmeren.pdf.function.edit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import unnamed.PdfSession

class SaveSuccessButtonsAction(
    private val factory: SaveSuccessDialogFactory,
    private val outer: PdfSession
) : Function9<View, ImageView, TextView, TextView, View, View, View, View, View, Unit> {
    override fun invoke(
        btnClose: View, imageView: ImageView, titleView: TextView, detailTextView: TextView,
        btnShare: View, btnPrint: View, btnSave: View, btnEmail: View, btnAd: View
    ) {
        // Only the integer passed first tells the handlers apart: ad 0, close 1, share 2, print 3,
        // save 4, email 5. Any change to this numbering must match
        // EditFragmentSaveSuccessDialogClick.
        btnAd.setOnClickListener(EditFragmentSaveSuccessDialogClick(0, factory.fragment, btnAd.context))
        btnClose.setOnClickListener(EditFragmentSaveSuccessDialogClick(1, factory.fragment, btnClose.context))
        btnShare.setOnClickListener(EditFragmentSaveSuccessDialogClick(2, factory.fragment, btnShare.context))
        btnPrint.setOnClickListener(EditFragmentSaveSuccessDialogClick(3, factory.fragment, btnPrint.context))
        btnSave.setOnClickListener(EditFragmentSaveSuccessDialogClick(4, factory.fragment, btnSave.context))
        btnEmail.setOnClickListener(EditFragmentSaveSuccessDialogClick(5, factory.fragment, btnEmail.context))
    }
}
