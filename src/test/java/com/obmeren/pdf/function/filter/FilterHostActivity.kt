/*
 * Shows one frame layout carrying the fragment container id, inside an AppCompat activity that
 * uses the app's theme.
 */
package com.obmeren.pdf.function.filter

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import pdf.document.scanner.R

/** Test host until the main activity is in the build: an activity holding R.id.fragment_container. */
class FilterHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, because AppCompat reads it during that call.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
    }
}
