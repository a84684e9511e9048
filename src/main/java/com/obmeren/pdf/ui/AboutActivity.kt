package com.obmeren.pdf.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import pdf.document.scanner.R

/** The settings screen's About row: the app's icon, name and installed version. */
class AboutActivity : NoBarBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.about_icon).setImageDrawable(applicationInfo.loadIcon(packageManager))
        findViewById<TextView>(R.id.about_name).text = applicationInfo.loadLabel(packageManager)
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.about_version).text = getString(R.string.about_version_format, versionName)
    }
}
