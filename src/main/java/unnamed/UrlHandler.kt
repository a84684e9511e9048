/*
 * Built through Builder, which defaults to no actions, no result listener and enabled. handle
 * walks the actions in order and skips those that do not match. It records as the last failure any
 * matching action that needs a tap it did not get, or that throws.
 */
package unnamed

import android.content.Context
import android.net.Uri

/**
 * Decides what a URL leads to: the first of the given actions that takes it and succeeds wins,
 * and the result actions hear about it.
 */
class UrlHandler private constructor(
    private val urlActions: Array<UrlAction.Action>,
    private val resultActions: ResultActions?,
    private val enabled: Boolean
) {

    interface ResultActions {
        fun onSuccess(url: String, urlAction: UrlAction.Action)
        fun onFailure(url: String, lastFailedUrlAction: UrlAction.Action)
    }

    class Builder {
        private var urlActions: Array<UrlAction.Action> = emptyArray()
        private var resultActions: ResultActions? = null
        private var enabled = true

        fun setUrlActions(actions: Array<UrlAction.Action>): Builder = apply { urlActions = actions }
        fun setResultActions(actions: ResultActions): Builder = apply { resultActions = actions }
        fun setEnabled(enabled: Boolean): Builder = apply { this.enabled = enabled }
        fun build(): UrlHandler = UrlHandler(urlActions, resultActions, enabled)
    }

    /**
     * True when an action took [url]: the WebView then does not load it by itself. Actions that
     * open another app run only when [fromUserInteraction] is true.
     */
    fun handle(context: Context, url: String, fromUserInteraction: Boolean): Boolean {
        if (!enabled || url.isEmpty()) return false
        val uri = Uri.parse(url)
        var lastFailed: UrlAction.Action? = null
        for (action in urlActions) {
            if (!action.shouldTryHandlingUrl(uri)) continue
            // Example: "tel:1" without a tap and actions 1 to 6. ACTION_2 and ACTION_6 both match
            // but need a tap, so handle returns false and onFailure gets ACTION_6.
            if (action.needsUserInteraction && !fromUserInteraction) {
                lastFailed = action
                continue
            }
            try {
                action.performAction(context, uri)
                resultActions?.onSuccess(url, action)
                return true
            } catch (e: Exception) {
                lastFailed = action
            }
        }
        // An empty URL, a URL no action matched, or a disabled handler returns false without
        // calling onFailure.
        if (lastFailed != null) resultActions?.onFailure(url, lastFailed)
        return false
    }
}
