/*
 * Builds its whole screen from the launching intent: it inflates one layout and fills three text
 * views from string extras. Missing extras or views leave blanks rather than failing, because the
 * extras default to an empty Bundle and each view lookup is null-checked.
 */
package com.android.absbase.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import pdf.document.scanner.R

/**
 * Full-screen in-app ad: a native ad that has no screen of its own is shown here with the title,
 * text and call to action the extras carry (bundle_key_1, _2 and _4, as InAppAdController puts
 * them). A tap closes it.
 */
open class AdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent?.extras ?: Bundle.EMPTY
        val view = LayoutInflater.from(this).inflate(R.layout.sc_layout_style_inapp2, null)
        view.findViewById<TextView>(R.id.title)?.text = extras.getString("bundle_key_1", "")
        view.findViewById<TextView>(R.id.body)?.text = extras.getString("bundle_key_2", "")
        view.findViewById<TextView>(R.id.call_to_action)?.text = extras.getString("bundle_key_4", "")
        // The listener is on the root view, so a tap anywhere on the screen finishes it.
        view.setOnClickListener { finish() }
        setContentView(view)
    }
}
