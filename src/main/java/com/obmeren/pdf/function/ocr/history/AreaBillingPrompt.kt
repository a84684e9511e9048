/*
 * Opens the BillingHelper billing dialog with the given context and a fixed area-recognition
 * source string.
 */
package com.obmeren.pdf.function.ocr.history

import android.content.Context
import unnamed.BillingHelper

internal class AreaBillingPrompt(private val context: Context) : () -> Unit {
    override fun invoke() {
        BillingHelper.showBillingDialog(context, "ocr_recognize_area_form_history_to_premium")
    }
}
