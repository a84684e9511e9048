/*
 * Loads an AppLovin MAX native ad and fits it into the AdBase lifecycle. Building the object
 * starts the SDK through ApplovinProxy.initSdk, and doLoad fails at once if ApplovinProxy.sdk is
 * still null. The loader's listener stores the returned ad and view before calling onLoaded, turns
 * errors into onLoadFailed and routes clicks to handleClick. attachViews ends with show2. doShow
 * passes the held view on and then drops it, so getView returns null afterwards.
 */
package com.belsara.balls.ad.thirdparty.applovin

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.android.absbase.ui.activity.Splash2Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.mopub.volley.toolbox.Threads
import java.lang.ref.SoftReference
import unnamed.AdBase
import unnamed.AdViewHolder
import unnamed.AppEnvironment
import unnamed.ViewHolderInfo

open class ApplovinNativeAd(
	context: Context,
	val mAdOptions: ApplovinProxy.AdOptions,
	private val customHeight: Int?
) : AdBase(mAdOptions), ViewHolderInfo {
	private var contextRef = SoftReference<Context>(context)
	private var loadedAd: MaxAd? = null
	private var adView: MaxNativeAdView? = null
	override fun getIconResId(): Int? {
			// The result is a pixel height. customHeight wins over the options height, and zero or
			// less falls back to 150 dp, so with no customHeight and height 0 this is dpToPx(150).
			val height = customHeight ?: mAdOptions.height
			return AppLovinSdkUtils.dpToPx(AppEnvironment.appContext!!, if (height <= 0) 150 else height)
		}
	override fun getLabelResId(): Int? = null
	override fun getView(): View? = adView

	init {
		ApplovinProxy.initSdk(mAdOptions.appKey)
	}

	open fun createAdView(context: Context): MaxNativeAdView? = null

	override fun doLoad() {
		val sdk = ApplovinProxy.sdk
		if (sdk == null) {
			onLoadFailed("applovin not init...")
			return
		}

		// A cleared reference or a non-Activity context makes the loader use
		// Splash2Activity.create() instead.
		val activity = contextRef.get() as? Activity ?: Splash2Activity.create()
		val loader = MaxNativeAdLoader(unitId, sdk, activity)
		loader.setNativeAdListener(object : MaxNativeAdListener() {
			override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd?) {
				ApplovinProxy.logDebug { "onNativeAdLoaded" }
				loadedAd = ad
				adView = view
				onLoaded(this@ApplovinNativeAd)
			}

			override fun onNativeAdClicked(ad: MaxAd?) {
				ApplovinProxy.logDebug { "onNativeAdClicked" }
				handleClick()
			}

			override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
				ApplovinProxy.logDebug { "onNativeAdLoadFailed: ${error?.message}" }
				// The message reads "[code]message", and a null error yields "[null]null".
				onLoadFailed("[${error?.code}]${error?.message}")
			}
		})
		loader.loadAd(createAdView(activity))
	}

	override fun debugCheck() {
		super.debugCheck()
		ApplovinProxy.logDebug { "unregisterViewForInteraction" }
		onClosed()
	}

	override fun load2(unitId: String) {
		if (TextUtils.isEmpty(unitId)) {
			// An empty id loads under the literal "null", then unitId is set back to the value
			// passed in.
			super.load2("null")
			this.unitId = unitId
		} else {
			super.load2(unitId)
		}
	}

	override fun doShow(activity: Any?) {
		val view = adView
		if (view != null) {
			Threads.มด(view)
		}
		adView = null
	}

	override fun attachViews(
		parentView: View,
		layout: View?,
		clickables: List<View>?,
		holder: AdViewHolder?
	) {
		super.attachViews(parentView, layout, clickables, holder)
		ApplovinProxy.logDebug { "registerViewForInteraction" }
		show2()
	}
}
