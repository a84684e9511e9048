/*
 * Shows the page named by the intent's URL extra in a WebView with JavaScript and zoom on. Intent
 * extras choose whether the action bar and close button show, and whether exit needs a second back
 * press. Every navigation goes through UrlLoadingWebViewClient and a UrlHandler. A legacy load
 * error reveals the reload button, and pressing it reloads and hides the button. Cookie syncing
 * starts in onCreate and onResume and stops in onPause.
 */
package com.android.absbase.browser

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieSyncManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import com.android.absbase.utils.R

import unnamed.BrowserWebChromeClient
import unnamed.UrlAction
import unnamed.UrlHandler

open class Browser : Activity(), View.OnClickListener {

    /**
     * The lazy views are resolved on first access, so they must not be read before setContentView
     * in onCreate.
     */
    val webView: WebView by lazy { findViewById<WebView>(R.id.webview) }
    private val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }
    /**
     * The apply block registers this activity as click listener when the view is first read;
     * onCreate reads both buttons, so both get it.
     */
    private val closeButton: ImageView by lazy { findViewById<ImageView>(R.id.close).apply { setOnClickListener(this@Browser) } }
    val reloadButton: ImageView by lazy { findViewById<ImageView>(R.id.reload).apply { setOnClickListener(this@Browser) } }

    /**
     * -1 means no earlier back press has been recorded.
     */
    private var lastBackPressTime = -1L
    private var url = ""

    var backConfirm = false

    override fun finish() {
        // Detach every view from the window before finishing.
        (window.decorView as ViewGroup).removeAllViews()
        super.finish()
    }

    override fun onBackPressed() {

        // WebView history is walked back before any exit handling.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }

        if (backConfirm) {
            val newTime = System.currentTimeMillis()
            // Example: a press at 10000 ms shows the toast and stores the time. A second press at
            // 12000 ms is 2000 ms later, not over 3000, so it exits. A press at 14000 ms instead
            // is 4000 ms later, so it shows the toast again and restarts the window.
            if (lastBackPressTime == -1L || newTime - lastBackPressTime > 3000) {
                lastBackPressTime = newTime
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show()
                return
            }
        }

        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> finish()
            R.id.reload -> {
                webView.reload()
                reloadButton.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set first, so the caller receives RESULT_OK unless it is changed later.
        setResult(Activity.RESULT_OK)

        // requestFeature must come before setContentView or the framework throws.
        window.requestFeature(Window.FEATURE_PROGRESS)
        window.setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON)

        setContentView(R.layout.layout_browser)

        if (intent.getBooleanExtra("showtitle", false)) {
            actionBar?.show()
        } else {
            actionBar?.hide()
        }

        // The close button shows unless the extra is false; reload stays hidden until a legacy
        // load error.
        closeButton.visibility = if (intent.getBooleanExtra("showclose", true)) View.VISIBLE else View.GONE
        reloadButton.visibility = View.GONE

        // Without the extra, the property's default of false is kept.
        backConfirm = intent.getBooleanExtra("backconfirm", backConfirm)

        webView.settings.run {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
        }

        webView.loadUrl(intent.getStringExtra("URL").also { url = it })
        // The client gets this activity so it can reach webView and reloadButton.
        webView.webViewClient = UrlLoadingWebViewClient(this)
        webView.webChromeClient = BrowserWebChromeClient(this)

        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().startSync()

    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        CookieSyncManager.getInstance().stopSync()
        val view = webView
        // Loading is stopped and the page replaced only when the activity is finishing; the
        // WebView is paused either way.
        if (isFinishing) {
            view.stopLoading()
            view.loadUrl("")
        }
        view.onPause()
    }

    override fun onResume() {
        super.onResume()
        CookieSyncManager.getInstance().startSync()
        webView.onResume()
    }

    /**
     * Replace [android.webkit.WebViewClient] with custom impl to handle the url loading.
     */
    class UrlLoadingWebViewClient(private val browser: Browser) : WebViewClient() {

        companion object {
            val TAG: String = UrlLoadingWebViewClient::class.java.name
            /**
             * These six actions are handed to every UrlHandler built for a navigation.
             */
            private val SUPPORTED_URL_ACTIONS = listOf(
                UrlAction.ACTION_1, UrlAction.ACTION_2, UrlAction.ACTION_3,
                UrlAction.ACTION_4, UrlAction.ACTION_5, UrlAction.ACTION_6
            )
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
        }

        /**
         * @param view
         * @param url  url to be loaded
         * @return true: the current WebView will not load the url
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Null or empty URLs are left to the WebView to load itself.
            if (url.isNullOrEmpty()) return false
            // A new handler is built for each navigation, with the supported actions and result
            // callbacks.
            val urlHandler = UrlHandler.Builder().run {
                setUrlActions(SUPPORTED_URL_ACTIONS.toTypedArray())
                setResultActions(object : UrlHandler.ResultActions {
                    override fun onSuccess(url: String, urlAction: UrlAction.Action) {
                        when (urlAction) {
                            // Only ACTION_3 loads the handled URL into this browser's WebView;
                            // other successful actions do nothing here.
                            UrlAction.ACTION_3 -> browser.webView.loadUrl(url)
                        }
                    }

                    override fun onFailure(url: String, lastFailedUrlAction: UrlAction.Action) {

                    }
                })
                setEnabled(true)
                build()
            }
            // The handler's boolean is returned unchanged, so it alone decides whether the WebView
            // loads the URL.
            return urlHandler.handle(browser.applicationContext, url, true)
        }

        @SuppressWarnings("deprecation")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // Only this legacy overload reveals the reload button; the request-based overload
            // above only calls super.
            browser.reloadButton.visibility = View.VISIBLE
        }
    }

}
