package com.obmeren.pdf.function.edit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.functions.Function9
import unnamed.PdfSession

/**
 * Receives the nine views of the save-result dialog in a fixed order, and wires their click
 * handlers.
 */
class SaveSuccessButtonsAction(
    private val factory: SaveSuccessDialogFactory,
    private val outer: PdfSession
) : Function9<View, ImageView, TextView, TextView, View, View, View, View, View, Unit> {
    override fun invoke(
        btnClose: View, imageView: ImageView, titleView: TextView, detailTextView: TextView,
        btnShare: View, btnPrint: View, btnSave: View, btnEmail: View, btnAd: View
    ) {
        btnAd.setOnClickListener {
        }
        btnClose.setOnClickListener {
            // Closing dismisses the dialog held by the fragment, and does nothing if it is null.
            factory.fragment.saveSuccessDialog?.dismiss()
        }
        btnShare.setOnClickListener {
        }
        btnPrint.setOnClickListener {
        }
        btnSave.setOnClickListener {
        }
        btnEmail.setOnClickListener {
        }
    }
}
