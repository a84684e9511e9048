/*
 * Reports true only while BillingHelper.isBillingEnabled() returns false.
 */
package com.obmeren.pdf.function.ocr.history

import unnamed.BillingHelper

internal object FullPageBillingCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return !BillingHelper.isBillingEnabled()
    }
}
