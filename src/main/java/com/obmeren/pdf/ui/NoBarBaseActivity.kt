package com.obmeren.pdf.ui

import android.os.Bundle
import android.view.Window
import com.android.absbase.ui.BaseActivity

/** The app's screens draw their own top bars: their window has no title bar. */
open class NoBarBaseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }
}
