/*
 * Adapts three AppLovin MAX formats, banner, interstitial and rewarded, to the app's AdBase flow.
 * Each one starts the SDK in its constructor through ApplovinProxy and builds the MAX object in
 * doLoad. It then turns MAX listener callbacks into AdBase calls for loaded, displayed, hidden,
 * clicked and failed. Contexts are held by SoftReference; once that is cleared, loading falls back
 * to what Splash2Activity.create() returns. Interstitial and rewarded ads show only when the base
 * reports the ad valid and MAX reports it ready.
 */
package com.belsara.balls.ad.thirdparty.applovin

import android.app.Activity
import android.content.Context
import android.view.View
import com.android.absbase.ui.activity.Splash2Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import java.lang.ref.SoftReference
import unnamed.AdBase
import unnamed.AdShowable
import unnamed.ViewHolderInfo

/** The activity a MAX full-screen ad is made with: the one given, else the current one. */
private fun hostActivity(ref: SoftReference<Context>): Activity? =
    ref.get() as? Activity ?: Splash2Activity.create()

/** AppLovin banner (type 40): a MAX banner view that shows in the ad's place once it fills. */
class ApplovinBannerAd(context: Context, private val options: ApplovinProxy.AdOptions) : AdBase(options), ViewHolderInfo {
    // The SoftReference can be cleared under memory pressure, and doLoad then uses the fallback.
    private val contextRef = SoftReference(context)
    private var adView: MaxAdView? = null

    init {
        ApplovinProxy.initSdk(options.appKey)
    }

    override val adType: Int
        get() = 40
    override fun getIconResId(): Int? = null
    override fun getLabelResId(): Int? = null
    override fun getView(): View? = adView

    override fun doLoad() {
        // A banner can be built from any context, so unlike the full-screen ads this does not
        // require an Activity.
        val context = contextRef.get() ?: Splash2Activity.create()
        // A missing SDK and a missing context are reported with the same message.
        if (ApplovinProxy.sdk == null || context == null) {
            onLoadFailed("applovin not init...")
            return
        }
        val banner = MaxAdView(unitId, context)
        // Kept so that getView can hand the view out even before it has loaded.
        adView = banner
        banner.setListener(object : MaxAdViewAdListener {
            // The banner view itself is passed on as the loaded object.
            override fun onAdLoaded(ad: MaxAd) = onLoaded(banner)
            override fun onAdDisplayed(ad: MaxAd) = show2()
            override fun onAdHidden(ad: MaxAd) = onClosed()
            override fun onAdClicked(ad: MaxAd) = handleClick()
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = onLoadFailed("[${error.code}]${error.message}")
            // Display failures, expansion and collapse are not passed on to the base.
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
        })
        banner.loadAd()
    }

    override fun attachViews(parentView: View, view: View?, list: List<View>?, adViewHolder: unnamed.AdViewHolder?) {
        super.attachViews(parentView, view, list, adViewHolder)
        // show2 runs here on attach as well as from onAdDisplayed, so it can run twice for one
        // banner.
        show2()
    }

    override fun doShow(obj: Any?) {
        (obj as? MaxAdView)?.destroy()
        adView = null
    }
}

/** AppLovin interstitial (type 41). */
class ApplovinInterstitialAd(context: Context, private val options: ApplovinProxy.AdOptions) : AdBase(options), AdShowable {
    private val contextRef = SoftReference(context)

    init {
        ApplovinProxy.initSdk(options.appKey)
    }

    override val adType: Int
        get() = 41

    override fun doLoad() {
        val activity = hostActivity(contextRef)
        if (ApplovinProxy.sdk == null || activity == null) {
            onLoadFailed("applovin not init...")
            return
        }
        // A new interstitial object is made on every load, and the listener captures it so that
        // onLoaded receives this instance.
        val ad = MaxInterstitialAd(unitId, activity)
        ad.setListener(listener(ad))
        ad.loadAd()
    }

    private fun listener(ad: MaxInterstitialAd) = object : MaxAdListener {
        override fun onAdLoaded(maxAd: MaxAd) = onLoaded(ad)
        override fun onAdDisplayed(maxAd: MaxAd) = show2()
        override fun onAdHidden(maxAd: MaxAd) = onClosed()
        override fun onAdClicked(maxAd: MaxAd) = handleClick()
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) = onLoadFailed("[${error.code}]${error.message}")
        // A display failure is only logged; onClosed is not called for it.
        override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) = logErrorEvent("show error:${error.message}")
    }

    override fun show() {
        // The cast returns early when loadedObject is not an interstitial, including when it is
        // null.
        val ad = loadedObject as? MaxInterstitialAd ?: return
        // Both checks must pass; otherwise the call returns without showing or logging anything.
        if (isValid() && ad.isReady) {
            logAction(unitId, "callshow")
            ad.showAd()
        }
    }

    override fun doShow(obj: Any?) {
        (obj as? MaxInterstitialAd)?.destroy()
    }
}

/** AppLovin rewarded video (type 43). */
class ApplovinRewardedVideoAd(context: Context, private val options: ApplovinProxy.AdOptions) : AdBase(options), AdShowable {
    private val contextRef = SoftReference(context)

    init {
        ApplovinProxy.initSdk(options.appKey)
    }

    override val adType: Int
        get() = 43

    override fun doLoad() {
        val activity = hostActivity(contextRef)
        if (ApplovinProxy.sdk == null || activity == null) {
            onLoadFailed("applovin not init...")
            return
        }
        // MaxRewardedAd.getInstance hands back one object per unit id, so a repeat load reuses
        // that object and replaces its listener.
        val ad = MaxRewardedAd.getInstance(unitId, activity)
        ad.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(maxAd: MaxAd) = onLoaded(ad)
            override fun onAdDisplayed(maxAd: MaxAd) = show2()
            override fun onAdHidden(maxAd: MaxAd) = onClosed()
            override fun onAdClicked(maxAd: MaxAd) = handleClick()
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = onLoadFailed("[${error.code}]${error.message}")
            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) = logErrorEvent("show error:${error.message}")
            override fun onRewardedVideoStarted(maxAd: MaxAd) {}
            override fun onRewardedVideoCompleted(maxAd: MaxAd) {}
            // The reward's label and amount are passed on exactly as MAX gives them.
            override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) = onRewarded2(reward.label, reward.amount)
        })
        ad.loadAd()
    }

    override fun show() {
        val ad = loadedObject as? MaxRewardedAd ?: return
        if (isValid() && ad.isReady) {
            logAction(unitId, "callshow")
            ad.showAd()
        }
    }

    /**
     * Unlike the interstitial, nothing is destroyed here, so the per-unit instance from
     * getInstance is kept.
     */
    override fun doShow(obj: Any?) {}
}
