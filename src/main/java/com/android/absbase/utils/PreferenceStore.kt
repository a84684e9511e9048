package com.android.absbase.utils

import android.content.Context
import unnamed.PrefsManager

/** The app's common store, "PrefCommon". */
object PreferenceStore {
    /** The "PrefCommon" store; its puts are written at once. */
    @JvmStatic
    fun getInstance(): PrefsManager.SPProxy = PrefsManager.openProxyFromApp("PrefCommon", Context.MODE_PRIVATE)
}
