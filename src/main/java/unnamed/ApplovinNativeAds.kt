/*
 * Three AppLovin native ad types differ only in their type code. Each builds its view with
 * templateView, which turns the layout ids in the options into a MaxNativeAdView.
 */
package unnamed

import android.content.Context
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.belsara.balls.ad.thirdparty.applovin.ApplovinNativeAd
import com.belsara.balls.ad.thirdparty.applovin.ApplovinProxy

/**
 * Builds the MAX template view from the layout and view ids of the options; no layout gives no
 * template, and the network then uses its own.
 */
internal fun templateView(context: Context, options: ApplovinProxy.AdOptions): MaxNativeAdView? {
    val ids = options.layout ?: return null
    // An id left unset is passed to the binder as 0.
    val binder = MaxNativeAdViewBinder.Builder(ids.layoutId)
        .setTitleTextViewId(ids.titleId ?: 0)
        .setBodyTextViewId(ids.bodyId ?: 0)
        .setAdvertiserTextViewId(ids.advertiserId ?: 0)
        .setIconImageViewId(ids.iconId ?: 0)
        .setMediaContentViewGroupId(ids.mediaId ?: ids.coverId ?: 0)
        .setOptionsContentViewGroupId(ids.optionsId ?: 0)
        .setCallToActionButtonId(ids.ctaId ?: 0)
        .build()
    return MaxNativeAdView(binder, context)
}

/** AppLovin native ad of type 42: the app's layout at the option height (300 dp unless set). */
class ApplovinRectangleNativeAd(context: Context, options: ApplovinProxy.AdOptions) :
    ApplovinNativeAd(context, options, null) {
    override val adType: Int
        get() = 42

    /**
     * mAdOptions comes from ApplovinNativeAd; with no layout in it this returns null.
     */
    override fun createAdView(context: Context): MaxNativeAdView? = templateView(context, mAdOptions)
}

/** AppLovin native ad of type 44: the small form (150 dp unless set). */
class ApplovinSmallNativeAd(context: Context, options: ApplovinProxy.AdOptions) :
    ApplovinNativeAd(context, options, null) {
    override val adType: Int
        get() = 44

    override fun createAdView(context: Context): MaxNativeAdView? = templateView(context, mAdOptions)
}

/** AppLovin native ad of type 45: the form with the media view (300 dp unless set). */
class ApplovinMediaNativeAd(context: Context, options: ApplovinProxy.AdOptions) :
    ApplovinNativeAd(context, options, null) {
    override val adType: Int
        get() = 45

    override fun createAdView(context: Context): MaxNativeAdView? = templateView(context, mAdOptions)
}
