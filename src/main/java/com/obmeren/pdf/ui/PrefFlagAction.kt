/*
 * Sets the boolean "asdh_dfgh_uktr" to true in the private "PrefCommon" preferences opened through
 * PrefsManager.
 */
package com.obmeren.pdf.ui

import android.content.Context
import unnamed.PrefsManager
import unnamed.UseGuideDialog

class PrefFlagAction(private val dialog: UseGuideDialog) : () -> Unit {

    override fun invoke() {
          dialog.apply {
              val sharedPreferences = PrefsManager.openProxyFromApp("PrefCommon", Context.MODE_PRIVATE)
              sharedPreferences.edit()
                  .apply {
                      putBoolean("asdh_dfgh_uktr", true)
                  }
                  .apply()
          }
    }
}
