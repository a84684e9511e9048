/*
 * Keeps process-wide AppLovin state: the shared sdk, a factory that turns placement types into ad
 * objects, and the option classes those ads read. initSdk builds and starts sdk, and
 * ApplovinNativeAd's constructor calls it. createAd picks the ad class by kind, fills a missing
 * appKey from the factory's own key and gives native heights a default. The view-id classes keep
 * one set of fields under several property names, so every alias reads and writes the same slot.
 */
package com.belsara.balls.ad.thirdparty.applovin

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.applovin.sdk.AppLovinWebViewActivity
import com.mopub.volley.toolbox.Threads
import unnamed.Ad2
import unnamed.AdBase
import unnamed.AdOptionsBase
import unnamed.AppEnvironment
import unnamed.ApplovinMediaNativeAd
import unnamed.ApplovinRectangleNativeAd
import unnamed.ApplovinSmallNativeAd

object ApplovinProxy {
	/**
	 * Stays null until initSdk runs with a non-empty key, and ApplovinNativeAd.doLoad fails while
	 * it is null.
	 */
	var sdk: AppLovinSdk? = null
	val provider = object : Ad2.AdTypeFactory {
		override var appKey: String? = null

		override fun newOptions(): AdOptionsBase {
			return AdOptions(appKey)
		}

		override fun isFullScreen(activity: Activity?): Boolean {
			return activity is AppLovinFullscreenActivity || activity is AppLovinWebViewActivity
		}

		// maps a placement type to the ad kinds that createAd can build for it
		override fun sizesFor(type: Int): Array<Int>? = when (type) {
			1 -> arrayOf(40)
			2 -> arrayOf(42, 45)
			3 -> arrayOf(40, 44)
			4 -> arrayOf(41)
			5 -> arrayOf(43)
			// Type 1000 accepts all six kinds, and any type not listed returns null.
			1000 -> arrayOf(40, 42, 41, 43, 44, 45)
			else -> null
		}

		override fun defaultSizes() = Threads.หส()

		override fun createAd(type: Int, context: Context, options: AdOptionsBase?): AdBase? {
			// An AdOptions argument is reused and changed in place, with its appKey set only if it
			// is null. Any other options are copied into a new AdOptions that keeps their flagged
			// value.
			val adOpts = if (options is AdOptions) {
				if (options.appKey == null) {
					options.appKey = appKey
				}
				options
			} else {
				AdOptions(appKey, flagged = options?.flagged ?: false).apply {
					if (options != null) copyFrom(options)
				}
			}
			val adOptions = options as? AdOptions
			// Defaults apply only when the caller passed an AdOptions, because the copy made above
			// keeps height 0. Kind 40 gets 90, 42 and 45 get 300, and others get 150, so a
			// rectangle ad with height 0 ends at 300.
			if (adOptions != null && adOptions.height <= 0) {
				adOptions.height = when (type) {
					40 -> 90
					42, 45 -> 300
					else -> 150
				}
			}
			return when (type) {
				40 -> ApplovinBannerAd(context, adOpts)
				41 -> ApplovinInterstitialAd(context, adOpts)
				42 -> ApplovinRectangleNativeAd(context, adOpts)
				43 -> ApplovinRewardedVideoAd(context, adOpts)
				44 -> ApplovinSmallNativeAd(context, adOpts)
				45 -> ApplovinMediaNativeAd(context, adOpts)
				else -> null
			}
		}

		override fun adVersion(): String {
			return "a4"
		}

		override fun release() {
		}
	}

	fun initSdk(appKey: String?) {
		// A null or empty key returns before sdk is touched.
		if (TextUtils.isEmpty(appKey)) {
			logDebug { "applovin init appkey is null" }
			return
		}
		if (null == appKey && null != sdk) {
			return
		}

		logDebug { "applovin init start" }

		// Throws if AppEnvironment.appContext has not been set.
		val context = AppEnvironment.appContext!!
		AppEnvironment.isDebuggable
		// Creates the instance with the creative debugger off, sets the mediation provider to max
		// and starts its initialization.
		sdk = AppLovinSdk.getInstance(appKey, AppLovinSdkSettings(context).apply {
			setCreativeDebuggerEnabled(false)
		}, context).apply {
			setMediationProvider("max")
			initializeSdk()
		}
	}

	// builds the message only in debuggable builds; the text itself is not used
	fun logDebug(info: () -> String) {
		if (AppEnvironment.isDebuggable) info()
	}

	open class AdOptions(
		var appKey: String? = null,
		flagged: Boolean = false
	) : AdOptionsBase(flagged) {
		var layout: NativeViewIds? = null
		var height: Int = 0 // size in dp, used by native ad

		/** Same as [layout]. */
		var nativeViewIds: NativeViewIds?
			get() = layout
			set(value) {
				layout = value
			}

		/**
		 * layoutId is fixed at construction, and every other id stays null until a caller sets it.
		 */
		open class NativeViewIds(
			val layoutId: Int
		) {
			var titleId: Int? = null

			var advertiserId: Int? = null

			var bodyId: Int? = null

			var ctaId: Int? = null

			var iconId: Int? = null

			var mediaId: Int? = null

			var optionsId: Int? = null

			var starRatingId: Int? = null

			/** The container the ad's main image goes in. */
			var coverId: Int? = null

			/** A view shown until the ad is in. */
			var loadingId: Int? = null

			// The same ids under the names other callers set them by.
			var titleViewId: Int?
				get() = titleId
				set(value) { titleId = value }
			var bodyViewId: Int?
				get() = bodyId
				set(value) { bodyId = value }
			var advertiserViewId: Int?
				get() = advertiserId
				set(value) { advertiserId = value }
			var iconViewId: Int?
				get() = iconId
				set(value) { iconId = value }
			var coverViewId: Int?
				get() = coverId
				set(value) { coverId = value }
			var optionsViewId: Int?
				get() = optionsId
				set(value) { optionsId = value }
			var callToActionViewId: Int?
				get() = ctaId
				set(value) { ctaId = value }
			var loadingViewId: Int?
				get() = loadingId
				set(value) { loadingId = value }
		}
	}

	/** Native options with their view ids under the names the history banner sets them by. */
	class NativeConfig : AdOptions() {
		/**
		 * Reads null when layout holds a plain NativeViewIds rather than a ViewBinder, even though
		 * one is set.
		 */
		var viewBinder: ViewBinder?
			get() = layout as? ViewBinder
			set(value) {
				layout = value
			}

		class ViewBinder(layoutId: Int) : AdOptions.NativeViewIds(layoutId) {
			/**
			 * Setting mediaViewId writes mediaId, which NativeViewIds exposes under no other name.
			 */
			var mediaViewId: Int?
				get() = mediaId
				set(value) { mediaId = value }
			var coverLayoutId: Int?
				get() = coverId
				set(value) { coverId = value }
			var optionsLayoutId: Int?
				get() = optionsId
				set(value) { optionsId = value }
			var callToActionId: Int?
				get() = ctaId
				set(value) { ctaId = value }
		}
	}
}
