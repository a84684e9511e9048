/*
 * Opens BillingHelper's billing dialog in the given context, tagged with a fixed full-page
 * recognition source string.
 */
package com.obmeren.pdf.function.ocr.history

import android.content.Context
import unnamed.BillingHelper

internal class FullPageBillingPrompt(private val context: Context) : () -> Unit {
    override fun invoke() {
        BillingHelper.showBillingDialog(context, "ocr_recognize_fullpage_form_history_to_premium")
    }
}
