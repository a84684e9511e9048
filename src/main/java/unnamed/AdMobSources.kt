/*
 * Two Google Mobile Ads sources built on AdBase. Each doLoad creates the SDK object and wires its
 * listener to the AdBase steps (onLoaded, onLoadFailed, show2, handleClick and, for the
 * interstitial, onClosed). It then starts a load with a default AdRequest. The banner exposes its
 * view for a placement to attach; the interstitial shows itself through show once it has loaded.
 */
package unnamed

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

/** AdMob banner (type 20): a banner view that shows in the ad's place once it fills. */
class BannerAdSource(context: Context, private val options: AdsSetup.AdsOptions) : AdBase(options), ViewHolderInfo {
    /**
     * The banner is built on the application context, so it keeps no reference to the context
     * passed in.
     */
    private val appContext: Context = context.applicationContext
    private var adView: AdView? = null

    override val adType: Int
        get() = 20
    override fun getIconResId(): Int? = null
    override fun getLabelResId(): Int? = null
    override fun getView(): View? = adView

    override fun doLoad() {
        val banner = AdView(appContext)
        // adView is replaced on each load, so getView returns the newest banner, even before it
        // fills.
        adView = banner
        banner.adUnitId = unitId
        banner.adSize = AdSize.BANNER
        banner.setAdListener(object : AdListener() {
            override fun onAdLoaded() = onLoaded(banner)
            // The error text is "admob:" followed by the AdsSetup.errorMessage text for the code.
            override fun onAdFailedToLoad(errorCode: Int) = onLoadFailed("admob:" + AdsSetup.errorMessage(errorCode))
            override fun onAdLeftApplication() = handleClick()
            override fun onAdImpression() = show2()
        })
        banner.loadAd(AdRequest.Builder().build())
    }

    override fun attachViews(parentView: View, view: View?, list: List<View>?, adViewHolder: AdViewHolder?) {
        super.attachViews(parentView, view, list, adViewHolder)
        // A show is reported once the base class has attached the views.
        show2()
    }

    override fun doShow(obj: Any?) {
        (obj as? AdView)?.destroy()
        adView = null
    }
}

/** AdMob interstitial (type 21). */
class InterstitialAdSource(context: Context) : AdBase(null, 1), AdShowable {
    private val context: Context = context

    override val adType: Int
        get() = 21

    override fun doLoad() {
        // The SDK shows its screen from the application, in a task of its own when needed.
        val ad = InterstitialAd(context.applicationContext)
        ad.adUnitId = unitId
        ad.setAdListener(object : AdListener() {
            override fun onAdLoaded() = onLoaded(ad)
            override fun onAdFailedToLoad(errorCode: Int) = onLoadFailed("admob:" + AdsSetup.errorMessage(errorCode))
            override fun onAdOpened() = show2()
            override fun onAdClosed() = onClosed()
            override fun onAdLeftApplication() = handleClick()
        })
        ad.loadAd(AdRequest.Builder().build())
    }

    override fun show() {
        // Nothing is shown unless the loaded object is an InterstitialAd.
        val ad = loadedObject as? InterstitialAd ?: return
        // All three must hold: isValid(), a state of 3, and the SDK reporting the ad as loaded;
        // otherwise show returns silently.
        if (isValid() && state == 3 && ad.isLoaded) {
            logAction(unitId, "callshow")
            // "callshow" is logged first; the SDK's show then runs through runOnMainThread,
            // whichever thread called show.
            runOnMainThread { ad.show() }
        }
    }

    override fun doShow(obj: Any?) {}
}
