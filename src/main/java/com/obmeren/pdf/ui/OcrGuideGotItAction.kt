/*
 * Stores true under a fixed boolean key in the PrefCommon preferences, written asynchronously
 * through apply. Calling it again writes the same value.
 */
package com.obmeren.pdf.ui

import android.content.Context
import unnamed.PrefsManager
import unnamed.UseGuideDialog

class OcrGuideGotItAction(val guide: UseGuideDialog) : Function0<Unit> {
    override fun invoke() {
        val preferences = PrefsManager.openProxyFromApp("PrefCommon", Context.MODE_PRIVATE)
        preferences.edit().putBoolean("sdasda_sadasdsa", true).apply()
    }
}
