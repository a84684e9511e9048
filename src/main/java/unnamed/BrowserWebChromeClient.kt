/*
 * Sends page load progress and titles from the browser's WebView to its activity, while keeping
 * the parent's console logging.
 */
package unnamed

import android.webkit.WebView
import com.android.absbase.browser.Browser

/**
 * The in-app browser's chrome client: page progress goes to the window's progress bar, which the
 * browser requests (FEATURE_PROGRESS), and the page title to the activity title.
 */
class BrowserWebChromeClient(private val browser: Browser) : BaseWebChromeClient() {

    /**
     * For example, 57 percent becomes 5700.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // The window's progress runs from 0 to 10000.
        @Suppress("DEPRECATION")
        browser.setProgress(newProgress * 100)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // A null or empty title leaves the previous title in place.
        if (!title.isNullOrEmpty()) browser.title = title
    }
}
