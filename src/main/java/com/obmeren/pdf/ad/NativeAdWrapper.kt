/*
 * Shows a native ad inside a given container, gated by the boolean preference "cm_najskdkf" in
 * "inappconfig", which counts as on when absent. loadAd builds a request, either directly or
 * through a SceneAdLoader when a placementId was given, and stores the returned id in a shared
 * NativeAdHolder. Its listener records analytics events and calls showAd on load. showAd binds the
 * FlowAdView found in the container to that holder, places the close view according to gravity and
 * makes the container visible. hide undoes this and releases the loader's ad, and showRequested
 * lets a showAd call made before loading finishes take effect once the ad arrives.
 */
package com.obmeren.pdf.ad

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.mopub.volley.toolbox.Threads
import com.belsara.balls.ad.thirdparty.applovin.ApplovinProxy
import pdf.document.scanner.R
import unnamed.Ad2 as Ad
import unnamed.AdListener
import unnamed.AdListener3
import unnamed.AdManager
import unnamed.AdRequestBuilder
import unnamed.AnalyticsTracker
import unnamed.AppEnvironment
import unnamed.BillingHelper
import unnamed.NativeAdHolder
import unnamed.PrefsManager
import unnamed.SceneAdLoader

/**
 * adContent must hold a FlowAdView under adViewId and may hold a close view under closeViewId;
 * adEvent is the event name passed to every analytics call.
 */
class NativeAdWrapper(
    private val adContent: ViewGroup, private val adEvent: String,
    val sceneName: String, private val unitId: String, val placementId: Int? = null
) {
 
    /**
     * Non-null only when placementId is given; in that case loads go through it instead of
     * straight to AdManager.
     */
    private var adLoader: SceneAdLoader? = null
    private var adView: FlowAdView? = null
    var layoutId = R.layout.sc_layout_banner_inapp
    /**
     * Shared by the load listener and the bound view: loadAd sets adUnitId, onError clears it, and
     * hide resets the whole holder.
     */
    private var adViewState = NativeAdHolder()

    /**
     * Set by showAd even when it returns early, so a later onLoaded still shows the ad; cleared by
     * hide.
     */
    private var showRequested = false
    var animated = true
    var showAnimId = R.anim.ad_bottom_2_top
    private var adViewId = R.id.native_ad_view
    private var closeViewId = R.id.native_ad_close_view
    /**
     * Gravity bit flags deciding which edges of the ad the close view attaches to; with 0 no
     * anchor is set after the reset in showAd.
     */
    var gravity = 0
    var enabledTypes = IntArray(0)
    /**
     * Copied into adViewState.loaded only at the first bind.
     */
    private var autoRefresh = true

    /** Kotlin's default-argument form of the constructor: bit 4 of mask leaves placementId out. */
    constructor(
        adContent: ViewGroup, adEvent: String, sceneName: String, unitId: String, placementId: Int?, mask: Int
    ) : this(adContent, adEvent, sceneName, unitId, if (mask and 16 != 0) null else placementId)

    init {
        if (placementId != null) {
            adLoader = SceneAdLoader(sceneName, placementId, unitId, true)
        }
    }

    /**
     * Reads the same flag as showAd and loadAd, so a screen can drop the ad when ads were switched
     * off while it was paused.
     */
    fun hideIfConfigDisabled() {
        val useConfig = PrefsManager.openProxyFromApp("inappconfig", 0)
            .getBoolean("cm_najskdkf", true)
        if (!useConfig) {
            hide()
        }
    }

    /** The types this banner leaves out (see AdRequestBuilder.enabledTypes). */
    fun setAdTypes(types: IntArray) {
        enabledTypes = types
    }

    /** Same as showAd. */
    fun show() = showAd()

    /** Releases the ad and hides its place (see hide). */
    fun release() = hide()

    /** On the screen's resume: hides the ad when ads were turned off meanwhile. */
    fun refresh() = hideIfConfigDisabled()

    fun hide() {
        showRequested = false
        adContent.visibility = View.GONE
        // Detaches this wrapper from the view before dropping it, so the next showAd looks the
        // view up and binds it again.
        adView?.wrapper = null
        adView = null
        adViewState.reset()
        adLoader?.releaseAd()
    }

    /**
     * Returns the id AdManager gives the request; loadAd either calls it directly or hands it to
     * SceneAdLoader as the request function.
     */
    private fun loadAdImpl(listener: AdListener3): String {
        val context = AppEnvironment.appContext!!

        val req = AdRequestBuilder(unitId)
        req.setCustomData(sceneName)
        req.addAdTypes(context, 1)
        req.addAdTypes(context, 2)
        req.addAdTypes(context, 3)
        req.addAdUnit(
            context, 42, ApplovinProxy.AdOptions().apply {
                nativeViewIds = ApplovinProxy.AdOptions.NativeViewIds(
                    layoutId ?: R.layout
                    .sc_layout_style_inapp2
                ).apply {
                    titleViewId = com.facebook.R.id.title
                    bodyViewId = R.id.body
                    advertiserViewId = null
                    iconViewId = com.applovin.compat.R.id.icon_view
                    coverViewId = R.id.cover_layout
                    optionsViewId = R.id.options_layout
                    callToActionViewId = R.id.call_to_action
                    loadingViewId = R.id.loading
                }
            }
        )

        // An empty array leaves req.enabledTypes as the builder made it.
        if (enabledTypes.isNotEmpty()) {
            req.enabledTypes.addAll(Threads.ภฤผ(enabledTypes))
        }
        req.loadListener = listener
        return AdManager.instance.requestAd(context, req)
    }

    fun showAd() {
        val useConfig = PrefsManager.openProxyFromApp("inappconfig", 0)
            .getBoolean("cm_najskdkf", true)
        showRequested = true
        // Returns while the stored id isn't ready; showRequested stays true so onLoaded calls this
        // again.
        if (!AdManager.instance.isReady(adViewState.adUnitId)) {
            return
        }

        if (!useConfig) {
            adContent.visibility = View.GONE
            hide()
            return
        }

        if (adView == null) {
            // The view under adViewId must exist and be a FlowAdView, or the cast throws; lookup
            // and binding happen once per adView.
            adView = (adContent.findViewById<View>(adViewId) as FlowAdView).also {
                it.animated = animated
                if (showAnimId > 0) {
                    it.setAdShowAnimation(showAnimId)
                }
                it.setAdLayoutId(layoutId)
                it.setOnAdRefreshListener(object : NativeAdHolder.RefreshListener {
                    override fun onAdRefresh() {
                        //do nothing
                    }
                })
                adViewState.loaded = autoRefresh
                it.bind(adViewState)
            }

            val closeView = (adContent.findViewById<View?>(closeViewId))
            // Tapping the close view opens the billing dialog; the app context is used when the
            // container has none.
            closeView?.setOnClickListener { v ->
                val context = adContent.context ?: AppEnvironment.appContext!!
                BillingHelper.showBillingDialog(context, sceneName)
            }

        }

        // Runs on every showAd so gravity changes apply; the eight constraints are reset first so
        // anchors from an earlier call don't linger.
        adView?.let {
            val closeView = (adContent.findViewById<View?>(closeViewId)) ?: return@let

            val lp = closeView.layoutParams as? ConstraintLayout.LayoutParams ?: return@let

            lp.ผ = ConstraintSet.UNSET
            lp.ฝ = ConstraintSet.UNSET
            lp.ฐ = ConstraintSet.UNSET
            lp.ย = ConstraintSet.UNSET
            lp.ฑ = ConstraintSet.UNSET
            lp.ป = ConstraintSet.UNSET
            lp.ท = ConstraintSet.UNSET
            lp.ม = ConstraintSet.UNSET

            // Example: gravity TOP or END anchors lp.ฐ and lp.ท to the ad, clears the ad's ฑ
            // constraint and uses the top-radius background.
            if (gravity and Gravity.END == Gravity.END) {
                lp.ฐ = it.id
            } else if (gravity and Gravity.START == Gravity.START) {
                lp.ผ = it.id
            }

            if (gravity and Gravity.TOP == Gravity.TOP) {
                lp.ท = it.id
                it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.also { adLp ->
                    adLp.ฑ = ConstraintSet.UNSET
                }
                closeView.setBackgroundResource(R.drawable.ad_close_bg_top_radius)
            } else if (gravity and Gravity.BOTTOM == Gravity.BOTTOM) {
                lp.ป = it.id
                it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.also { adLp ->
                    adLp.ม = ConstraintSet.UNSET
                }
                closeView.setBackgroundResource(R.drawable.ad_close_bg_bottom_radius)
            }

            // Assigning the params back makes the close view lay out again with the new anchors.
            closeView.layoutParams = lp
        }

        adContent.visibility = View.VISIBLE
        adViewState.notifyRefresh()
    }

    /**
     * Locks on this wrapper; the listener callbacks run outside this lock.
     */
    @Synchronized
    fun loadAd(show: Boolean) {
        val useConfig = PrefsManager.openProxyFromApp("inappconfig", 0)
            .getBoolean("cm_najskdkf", true)
        if (!useConfig) {
            return
        }

        val listener = object : AdListener {
            override fun onRequest() {
                AnalyticsTracker.INSTANCE.trackEvent(adEvent, "action", "_request")
            }

            override fun onValidate(ad: Ad, type: String, code: Int) {
                Threads.ณฟ(ad, type)
            }

            // The flag is read again because it may have changed while the ad loaded.
            override fun onLoaded(ad: Ad) {
                val useConfig = PrefsManager.openProxyFromApp("inappconfig", 0)
                    .getBoolean("cm_najskdkf", true)
                if (!useConfig) {
                    return
                }
                // Shows when the caller asked for it here or when showAd was called earlier.
                if (show || showRequested) {
                    showAd()
                }
                AnalyticsTracker.INSTANCE.trackEvent(adEvent, "action", "_fill")
            }

            override fun onClick(ad: Ad) {
                AnalyticsTracker.INSTANCE.trackEvent(adEvent, "action", "_click")
            }

            override fun onShow(ad: Ad) {
                AnalyticsTracker.INSTANCE.trackEvent(adEvent, "action", "_show")
            }

            override fun onEvent(ad: Ad) {

            }

            override fun onError(err: String) {
                // With the id cleared, showAd's readiness check fails until a new load succeeds.
                adViewState.adUnitId = null
                AnalyticsTracker.INSTANCE.trackEvent(adEvent, "action", "_falid", "aderror", err)
            }
        }

        // Reads adLoader once into a local so the null check and the call see the same value.
        val loader = adLoader
        adViewState.adUnitId =
            if (loader != null) loader.loadAd(listener, false, this::loadAdImpl) else loadAdImpl(listener)

        // Recorded once the request is dispatched, on either path.
        AnalyticsTracker.INSTANCE.trackEvent(adEvent, "action", "_load")
    }
}
