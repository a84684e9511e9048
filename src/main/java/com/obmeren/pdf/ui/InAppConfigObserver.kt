/*
 * Ignores the observed string. On any launch after the first, it copies one integer from the
 * inappconfig preferences to another key there, defaulting to 0 when the source key is absent.
 */
package com.obmeren.pdf.ui

import android.content.Context
import androidx.lifecycle.Observer
import unnamed.PrefsManager
import unnamed.StartupPreferences

object InAppConfigObserver : Observer<String> {
    override fun onChanged(t: String) {
        if(!StartupPreferences.isFirstLaunch) {
            val vi = PrefsManager.openProxyFromApp("inappconfig", Context.MODE_PRIVATE).getInt("koacid_dkfkks", 0)
            PrefsManager.openProxyFromApp("inappconfig", Context.MODE_PRIVATE).putInt("kkwnksdslmc", vi)
        }
    }
}
