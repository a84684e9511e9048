/*
 * Loads the unit id it was started with as a URL in a plain web view with JavaScript off. Because
 * a WebViewClient is set, links open inside the view instead of in a browser. The id is kept in a
 * public field, so code holding the activity can read it.
 */
package com.android.absbase.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The full-screen ad of the app's own ad module (FunAdController, type 131): the page of its unit
 * (a URL) in a web view. ActivityLifecycleAdLoader follows it by [unitId] to count its show and
 * its close.
 */
class FunAdInterstitial : Activity() {
    @JvmField
    var unitId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unitId = intent?.getStringExtra(EXTRA_UNIT_ID)
        val web = WebView(this)
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = false
        setContentView(web)
        // With no id extra, nothing is loaded and the screen stays empty.
        unitId?.let { web.loadUrl(it) }
    }

    companion object {
        const val EXTRA_UNIT_ID = "funad_unit_id"
        const val EXTRA_PARAM = "funad_param"

        /** Opens the unit's page; param is the module's setting for the page (100 by default). */
        @JvmStatic
        fun start(context: Context, unitId: String, param: Int) {
            val intent = Intent(context, FunAdInterstitial::class.java)
                .putExtra(EXTRA_UNIT_ID, unitId)
                .putExtra(EXTRA_PARAM, param)
            // Starting an activity from a context that is not an activity needs NEW_TASK, or the
            // system refuses the start.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
