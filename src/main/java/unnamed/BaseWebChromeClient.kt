/*
 * Writes each console message of a page to the debug log under the WebConsole tag, as source, line
 * and text.
 */
package unnamed

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/** The chrome client every BaseWebView starts with: page console messages go to the log. */
open class BaseWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d(TAG, "${consoleMessage.sourceId()}:${consoleMessage.lineNumber()} ${consoleMessage.message()}")
        // Returning true marks the message as handled, so the WebView does not report it again
        // itself.
        return true
    }

    companion object {
        private const val TAG = "WebConsole"
    }
}
