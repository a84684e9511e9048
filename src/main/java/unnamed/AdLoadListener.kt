/*
 * Wraps an optional listener: each overridden event is first logged through
 * AnalyticsTracker.INSTANCE as an "adinterstitial" event with an "action" key, then passed on
 * unchanged.
 */
package unnamed

/**
 * Listener of an interstitial preload: logs each step as an "adinterstitial" event and hands the
 * events on to [listener], when one is given.
 */
class AdLoadListener(private val listener: AdListener3?) : AdListener3 {
    override fun onRequest() {
        AnalyticsTracker.INSTANCE.trackEvent("adinterstitial", "action", "_request")
        listener?.onRequest()
    }

    override fun onFill(ad: Ad2) {
        AnalyticsTracker.INSTANCE.trackEvent("adinterstitial", "action", "_fill")
        listener?.onFill(ad)
    }

    override fun onError(error: String) {
        // Only the error event carries a second key, "aderror", holding the error text.
        AnalyticsTracker.INSTANCE.trackEvent("adinterstitial", "action", "_falid", "aderror", error)
        listener?.onError(error)
    }

    override fun onShow(ad: Ad2) {
        AnalyticsTracker.INSTANCE.trackEvent("adinterstitial", "action", "_show")
        listener?.onShow(ad)
    }

    override fun onClick(ad: Ad2) {
        AnalyticsTracker.INSTANCE.trackEvent("adinterstitial", "action", "_click")
        listener?.onClick(ad)
    }

    override fun onClosed(ad: Ad2) {
        // Close is passed on without any event being logged.
        listener?.onClosed(ad)
    }
}
