/*
 * Provides a WebView base that builds on the application context, turns off file and content
 * access, and installs a BaseWebChromeClient. It tracks in mIsDestroyed whether destroy has run.
 */
package com.android.absbase.browser

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView

import unnamed.BaseWebChromeClient

/**
 * Passing the application context to WebView keeps the view from holding the given context, such
 * as an Activity.
 */
open class BaseWebView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet?,
                                            defStyleAttr: Int = 0) :
        WebView(context.applicationContext, attrs, defStyleAttr) {

    var mIsDestroyed: Boolean = false
        set(value) {
            field = value
        }

    init {
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        webChromeClient = BaseWebChromeClient()

        // The companion flag is shared by all instances and becomes true once the first one is
        // built.
        if (!initialized) {
            initialized = true
        }

    }

    internal fun setIsDestroyed(isDestroyed: Boolean) {
        mIsDestroyed = isDestroyed
    }

    override fun destroy() {
        // The flag is set and the view is detached from its parent and emptied before
        // super.destroy.
        mIsDestroyed = true
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        super.destroy()
    }

    companion object {
        var initialized = false
    }
}
