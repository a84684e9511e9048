/*
 * Returns true exactly when BillingHelper reports billing as not enabled.
 */
package com.obmeren.pdf.function.ocr.history

import unnamed.BillingHelper

internal object AreaBillingCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return !BillingHelper.isBillingEnabled()
    }
}
