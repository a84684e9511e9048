/*
 * Every method defaults to one SynonymRouter.route call with its event's Form group, so an
 * implementer overrides the name it prefers and a caller may use any name. There are two sets of
 * groups: events that carry the ad, which holders pass on to placements, and argumentless ones
 * (SHOW0, CLICK0, CLOSE0, REWARD0) that an ad reports about itself. onImpression and the
 * ad-bearing onRewarded never route and do nothing by default. AdListener and AdEventListener only
 * add type names.
 */
package unnamed

import unnamed.SynonymRouter.Form

/**
 * Listener of an ad request: the app's placements hear of a request, fill, show, click, close and
 * error through it, and the ad layer passes an ad's own events on with it. The files of this code
 * name each event in several ways; every name is here, and a name a listener does not implement
 * reaches the name of the same event that it does implement (see SynonymRouter).
 */
interface AdListener3 {
    // ---- request ----
    fun onRequest() { SynonymRouter.route(this, REQUEST) }
    fun onRequested() { SynonymRouter.route(this, REQUEST) }
    fun onAdRequested() { SynonymRouter.route(this, REQUEST) }

    // ---- fill ----
    fun onFill(ad: Ad2) { SynonymRouter.route(this, FILL, ad) }
    fun onLoaded(ad: Ad2) { SynonymRouter.route(this, FILL, ad) }
    fun onAdLoaded(ad: Ad2) { SynonymRouter.route(this, FILL, ad) }
    fun onAdFilled(ad: Ad2) { SynonymRouter.route(this, FILL, ad) }
    /**
     * This overload takes AdBase, so Kotlin picks it over onAdLoaded(Ad2) when the argument's
     * static type is AdBase; both route to FILL.
     */
    fun onAdLoaded(ad: AdBase) { SynonymRouter.route(this, FILL, ad) }

    // ---- error ----
    fun onError(error: String) { SynonymRouter.route(this, ERROR, error) }
    fun onAdFailed(error: String) { SynonymRouter.route(this, ERROR, error) }

    // ---- show ----
    fun onShow(ad: Ad2) { SynonymRouter.route(this, SHOW, ad) }
    fun onShown(ad: Ad2) { SynonymRouter.route(this, SHOW, ad) }
    fun onAdShown(ad: Ad2) { SynonymRouter.route(this, SHOW, ad) }
    fun onOpened(ad: Ad2) { SynonymRouter.route(this, SHOW, ad) }
    /**
     * onImpression belongs to no group and does nothing, so only an override hears impressions.
     */
    fun onImpression(ad: Ad2) {}

    // ---- click ----
    fun onClick(ad: Ad2) { SynonymRouter.route(this, CLICK, ad) }
    fun onClicked(ad: Ad2) { SynonymRouter.route(this, CLICK, ad) }
    fun onAdClicked(ad: Ad2) { SynonymRouter.route(this, CLICK, ad) }

    // ---- close ----
    fun onClosed(ad: Ad2) { SynonymRouter.route(this, CLOSE, ad) }
    fun onAdClosed(ad: Ad2) { SynonymRouter.route(this, CLOSE, ad) }
    fun onAdRemoved(ad: Ad2) { SynonymRouter.route(this, CLOSE, ad) }

    // ---- other events of an ad (validation, save, template) ----
    fun onEvent(ad: Ad2, type: String, code: Int) { SynonymRouter.route(this, EVENT, ad, type, code) }
    fun onValidate(ad: Ad2, type: String, code: Int) { SynonymRouter.route(this, EVENT, ad, type, code) }
    fun onAdValidated(ad: Ad2, type: String, code: Int) { SynonymRouter.route(this, EVENT, ad, type, code) }
    fun onAdSaveEvent(ad: Ad2, type: String, code: Int) { SynonymRouter.route(this, EVENT, ad, type, code) }
    /**
     * This three-argument onAdLoaded belongs to EVENT, not FILL; the overloads differ only by
     * their parameters.
     */
    fun onAdLoaded(ad: Ad2, type: String, code: Int) { SynonymRouter.route(this, EVENT, ad, type, code) }
    /**
     * The one-argument onEvent is in EVENT too, and passes route only the ad, with no type or
     * code.
     */
    fun onEvent(ad: Ad2) { SynonymRouter.route(this, EVENT, ad) }

    // ---- reward and completion ----
    fun onRewarded(ad: Ad2, type: String, amount: Int) {}
    /**
     * onCompleted and onAdCompleted both use COMPLETE, whether the ad reports completion or a
     * holder does.
     */
    fun onCompleted() { SynonymRouter.route(this, COMPLETE) }

    // ---- an ad's own events, as the ad itself reports them to its holder ----
    fun onShow() { SynonymRouter.route(this, SHOW0) }
    /**
     * The argumentless forms are overloads separate from the ad-bearing ones of the same name,
     * e.g. onClick() and onClick(ad); AdHolder overrides the argumentless ones to receive an ad's
     * own events.
     */
    fun onAdOpened() { SynonymRouter.route(this, SHOW0) }
    fun onClick() { SynonymRouter.route(this, CLICK0) }
    fun onAdClicked() { SynonymRouter.route(this, CLICK0) }
    fun onClosed() { SynonymRouter.route(this, CLOSE0) }
    fun onAdClosed() { SynonymRouter.route(this, CLOSE0) }
    /**
     * This form routes to REWARD0, while onRewarded(ad, type, amount) does nothing unless
     * overridden; AdHolder turns this one into that one with the filled ad.
     */
    fun onRewarded(type: String, amount: Int) { SynonymRouter.route(this, REWARD0, type, amount) }
    fun onAdReward(type: String, amount: Int) { SynonymRouter.route(this, REWARD0, type, amount) }
    fun onAdCompleted() { SynonymRouter.route(this, COMPLETE) }

    companion object {
        private val A = Ad2::class.java
        private val S = String::class.java
        private val I = Int::class.javaPrimitiveType!!
        private val REQUEST = arrayOf(Form("onRequest"), Form("onRequested"), Form("onAdRequested"))
        /**
         * FILL lists the Ad2 and the AdBase onAdLoaded overloads as separate Forms.
         */
        private val FILL = arrayOf(
            Form("onFill", A), Form("onLoaded", A), Form("onAdLoaded", A), Form("onAdFilled", A),
            Form("onAdLoaded", AdBase::class.java)
        )
        private val ERROR = arrayOf(Form("onError", S), Form("onAdFailed", S))
        private val SHOW = arrayOf(Form("onShow", A), Form("onShown", A), Form("onAdShown", A), Form("onOpened", A))
        private val CLICK = arrayOf(Form("onClick", A), Form("onClicked", A), Form("onAdClicked", A))
        private val CLOSE = arrayOf(Form("onClosed", A), Form("onAdClosed", A), Form("onAdRemoved", A))
        /**
         * EVENT mixes two shapes: five names taking (Ad2, String, int) and the one-argument
         * onEvent.
         */
        private val EVENT = arrayOf(
            Form("onEvent", A, S, I), Form("onValidate", A, S, I), Form("onAdValidated", A, S, I),
            Form("onAdSaveEvent", A, S, I), Form("onAdLoaded", A, S, I), Form("onEvent", A)
        )
        private val COMPLETE = arrayOf(Form("onCompleted"), Form("onAdCompleted"))
        /**
         * The argumentless groups list no parameter classes, while REWARD0 lists String and int.
         */
        private val SHOW0 = arrayOf(Form("onShow"), Form("onAdOpened"))
        private val CLICK0 = arrayOf(Form("onClick"), Form("onAdClicked"))
        private val CLOSE0 = arrayOf(Form("onClosed"), Form("onAdClosed"))
        private val REWARD0 = arrayOf(Form("onRewarded", S, I), Form("onAdReward", S, I))
    }
}

/** The listener an ad reports to (its holder, or a forwarder of a cached ad); see AdListener3. */
interface AdListener : AdListener3

/** A listener that forwards an ad's own events; see AdListener3. */
interface AdEventListener : AdListener
