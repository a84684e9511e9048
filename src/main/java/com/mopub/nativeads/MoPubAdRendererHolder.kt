/*
 * Holds one MoPub native ad together with its underlying base ad and binds them to host views
 * taken from an AdViewHolder. render picks a renderer from the base ad's runtime type: the MoPub
 * static renderer binds views directly, while the Facebook renderer binds by view id. Extra views
 * for the privacy icon, media, icon and options are created lazily by their getters, and which
 * ones exist depends on the base ad type and nativeBanner. The caller assigns mopubNative,
 * baseNativeAd and nativeAd, calls render, and calls destroy to release them. createAdView returns
 * a bare View and renderAdView does nothing, so rendering goes through render instead.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.MediaView
import com.mopub.volley.toolbox.Threads
import unnamed.AdViewHolder
import unnamed.AppEnvironment
import unnamed.ScreenUtils

/**
 * nativeAllWidgetCanBeClicked adds the holder's widgets to the click set in render; nativeBanner
 * keeps adMediaView null for Facebook ads.
 */
class MoPubAdRendererHolder(val context: Context,
                            val useMopubRender: Boolean = true,
                            val nativeAllWidgetCanBeClicked: Boolean = true,
                            val nativeBanner: Boolean = false) : MoPubAdRenderer<StaticNativeAd> {

    /**
     * All three are cleared by destroy; baseNativeAd selects the renderer and nativeAd receives
     * the click views.
     */
    var mopubNative: MoPubNative? = null
    var baseNativeAd: BaseNativeAd? = null
    var nativeAd: NativeAd? = null

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        return View(context)
    }

    /**
     * Accepts exactly the two ad kinds that render has a branch for.
     */
    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is FacebookNative.FacebookNativeAd || nativeAd is StaticNativeAd
    }

    override fun renderAdView(view: View, ad: StaticNativeAd) {
    }

    fun destroy() {
        mopubNative?.destroy()
        mopubNative = null

        // Listeners are detached before each destroy so that no event callback arrives while the
        // ad is being torn down.
        nativeAd?.setMoPubNativeEventListener(null)
        nativeAd?.destroy()
        nativeAd = null

        baseNativeAd?.setNativeEventListener(null)
        baseNativeAd?.destroy()
        baseNativeAd = null

        privacyInformationIconImageView?.let { Threads.มด(it) }
        privacyInformationIconImageView = null
        adMediaView?.let { Threads.มด(it) }
        adMediaView = null
        adIconView?.let { Threads.มด(it) }
        adIconView = null
        adOptionsView?.let { Threads.มด(it) }
        adOptionsView = null

        mopubNative = null
    }

    /**
     * A null nativeAd makes `isDestroyed == false` evaluate to false, so hasAd needs both ads
     * present and nativeAd not destroyed.
     */
    fun hasAd(): Boolean {
        return baseNativeAd != null && nativeAd?.isDestroyed == false
    }

    fun render(parentView: View, clickView: View?, clickableViews: List<View?>?, adViewHolder: AdViewHolder?) {
        // With no base ad, the run block below throws only in debuggable builds, and otherwise
        // render does nothing.
        baseNativeAd?.also { baseNativeAd ->

            val mainImage = adViewHolder?.mainImage
            val bodyText = adViewHolder?.bodyText
            val iconImage = adViewHolder?.iconImage
            val titleText = adViewHolder?.titleText
            val advertiserView = adViewHolder?.advertiserView as? TextView

            //  Create mopub renderer for regular mopub static native ad
            if (baseNativeAd is StaticNativeAd) {
                val builder = ViewBinder.Builder(parentView)
                        .setTitleView(titleText)
                        .setTextView(bodyText)
                        .setCallToActionView(advertiserView)
                        .setMainImageView(mainImage)
                        .setIconImageView(iconImage)
                        .setPrivacyInformationIconImageView(privacyInformationIconImageView)
                MoPubStaticNativeAdRenderer(builder.build()).renderAdView(parentView, baseNativeAd)
            }
            //  Create facebook renderer for facebook mopub mediated native ad
            else if (baseNativeAd is FacebookNative.FacebookNativeAd) {
                // This binder takes ids rather than views, so ensureViewId assigns ids where they
                // are missing and gives -1 for absent views.
                val builder = FacebookAdRenderer.FacebookViewBinder.Builder(-1)
                        .titleId(ensureViewId(titleText))
                        .textId(ensureViewId(bodyText))
                        .mediaViewId(ensureViewId(adMediaView))
                        .adIconViewId(ensureViewId(adIconView))
                        .adChoicesRelativeLayoutId(ensureViewId(adOptionsView))
                        .advertiserNameId(-1)
                        .callToActionId(ensureViewId(advertiserView))
                FacebookAdRenderer(builder.build()).renderAdView(parentView, baseNativeAd)
            }

            // The set drops duplicates when a holder widget also appears in clickableViews; the
            // nulls it may hold are filtered out before prepare.
            val clickListenerSet = hashSetOf(clickView)
            if (!clickableViews.isNullOrEmpty()) {
                clickListenerSet.addAll(clickableViews)
            }

            // Optionally make every widget of the ad clickable
            if (nativeAllWidgetCanBeClicked) {
                clickListenerSet.add(titleText)
                clickListenerSet.add(mainImage)
                clickListenerSet.add(bodyText)
                clickListenerSet.add(advertiserView)
                clickListenerSet.add(iconImage)
            }

            //  Prepare view to be clickable
            if (baseNativeAd !is FacebookNative.FacebookNativeAd) {
                nativeAd?.also {
                    it.prepare(*clickListenerSet.filterNotNull().toTypedArray())
                }
            }
        } ?: run {
            if (AppEnvironment.isDebuggable)
                throw RuntimeException("static native ad is null")
        }
    }

    /**
     * These getters return fixed values: null for every string and 0.0 for starRating.
     */
    val callToAction: String?
        get() = null
    val starRating: Double?
        get() = 0.0
    val text: String?
        get() = null
    val title: String?
        get() = null
    val clickDestinationUrl: String?
        get() = null
    val iconImageUrl: String?
        get() = null
    val mainImageUrl: String?
        get() = null

    // Returns the view's id, generating one if it has none; -1 for a missing view
    fun ensureViewId(view: View?): Int {
        // Example: an id of -1 gets a fresh generated id that is also stored on the view; an id of
        // 42 returns 42; a null view leaves id null, which is not -1, so the result is -1.
        val id = view?.id
        return if (id == -1) {
            View.generateViewId().also { view?.id = it }
        } else {
            id ?: -1
        }
    }

    /**
     * Created on first read with the application context as a 20dp square that uses CENTER_INSIDE;
     * reading it after it was set to null creates a new one.
     */
    var privacyInformationIconImageView: ImageView? = null
        get() {
            if (field == null) {
                field = ImageView(AppEnvironment.appContext!!).apply {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    val size = ScreenUtils.dpToPx(20f)
                    layoutParams = ViewGroup.LayoutParams(size, size)
                }
            }
            return field
        }

    /**
     * Exists only for Facebook ads in non-banner mode; the cached field is kept but hidden
     * whenever baseNativeAd is of another type.
     */
    var adMediaView: View? = null
        get() = when (baseNativeAd) {
            is FacebookNative.FacebookNativeAd -> {
                if (!nativeBanner) {
                    if (field == null) {
                        field = MediaView(context)
                    }
                    field
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
    /**
     * Created and cached only while baseNativeAd is a Facebook ad.
     */
    var adIconView: View? = null
        get() = when (baseNativeAd) {
            is FacebookNative.FacebookNativeAd -> {
                if (field == null) {
                    field = MediaView(context)
                }
                field
            }
            else -> {
                null
            }
        }
    /**
     * Facebook ads get a RelativeLayout container, while other ads share the privacy icon view,
     * which is the same object the static binder receives.
     */
    var adOptionsView: View? = null
        get() = when (baseNativeAd) {
            is FacebookNative.FacebookNativeAd -> {
                if (field == null) {
                    field = RelativeLayout(context)
                }
                field
            }
            else -> {
                privacyInformationIconImageView
            }
        }
}
