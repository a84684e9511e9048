/*
 * Declares the content interfaces of native ads. ImageAd's text, rating and image getters each
 * pass a fixed group of getter names to SynonymRouter.route and cast the answer, so an ad class
 * implements whichever name its network uses. The remaining getters return null unless an ad
 * overrides them. InteractionListener reports clicks on an ad view, and NativeAdViewer lets an ad
 * build, prepare and register its own view, with defaults that do nothing.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import unnamed.SynonymRouter.Form

/**
 * A native ad's content: its text, rating, images and the network's own views. Each network's
 * file names these in its own way (a title is getTitle, getHeadline or headline2); each name is
 * here, and one an ad does not implement reaches the one it does (see SynonymRouter).
 */
interface ImageAd {
    // ---- title ----
    val title: String? get() = SynonymRouter.route(this, TITLE) as String?
    val headline: String? get() = SynonymRouter.route(this, TITLE) as String?
    val headline2: String? get() = SynonymRouter.route(this, TITLE) as String?

    // ---- body ----
    val body: String? get() = SynonymRouter.route(this, BODY) as String?
    val description: String? get() = SynonymRouter.route(this, BODY) as String?
    val bodyText: String? get() = SynonymRouter.route(this, BODY) as String?
    val text: String? get() = SynonymRouter.route(this, BODY) as String?
    val body2: String? get() = SynonymRouter.route(this, BODY) as String?

    fun getAdCallToAction(): String? = null

    /**
     * Not routed: it stays null unless an ad overrides it.
     */
    val advertiser: String? get() = null

    // ---- star rating ----
    val rating: Float get() = (SynonymRouter.route(this, RATING) as Float?) ?: 0f
    /**
     * rating, starRating and starRating2 pass the same group. A null answer reads as 0f, so an ad
     * without a rating looks the same as one rated zero.
     */
    val starRating: Float get() = (SynonymRouter.route(this, RATING) as Float?) ?: 0f
    val starRating2: Float get() = (SynonymRouter.route(this, RATING) as Float?) ?: 0f

    // ---- icon and main image ----
    val iconUrl: String? get() = SynonymRouter.route(this, ICON_URL) as String?
    val iconImageUrl: String? get() = SynonymRouter.route(this, ICON_URL) as String?
    val imageUrl: String? get() = SynonymRouter.route(this, IMAGE_URL) as String?
    val mainImageUrl: String? get() = SynonymRouter.route(this, IMAGE_URL) as String?
    val iconDrawable: Drawable? get() = SynonymRouter.route(this, ICON) as Drawable?
    val icon: Drawable? get() = SynonymRouter.route(this, ICON) as Drawable?
    val appIcon: Drawable? get() = SynonymRouter.route(this, ICON) as Drawable?
    val imageDrawable: Drawable? get() = null

    // ---- the network's own views ----
    fun getMediaView(): View? = null
    /**
     * From here to price, every getter is a plain null default with no routing, so each must be
     * overridden by an ad that has the value.
     */
    val coverMediaView: View? get() = null
    fun getOptionsView(): View? = null
    val adChoicesView: View? get() = null
    val adChoicesIcon: Drawable? get() = null
    val privacyIcon: Drawable? get() = null
    val adIconView: View? get() = null
    val privacyUrl: String? get() = null
    val store: String? get() = null
    val price: String? get() = null

    /**
     * The groups are built once and shared by every ad. All properties of one value pass the same
     * array, so title, headline and headline2 always ask for the same thing.
     */
    companion object {
        private val TITLE = arrayOf(Form("getTitle"), Form("getHeadline"), Form("getHeadline2"))
        private val BODY = arrayOf(
            Form("getBody"), Form("getDescription"), Form("getBodyText"), Form("getText"), Form("getBody2")
        )
        private val RATING = arrayOf(Form("getRating"), Form("getStarRating"), Form("getStarRating2"))
        private val ICON_URL = arrayOf(Form("getIconUrl"), Form("getIconImageUrl"))
        private val IMAGE_URL = arrayOf(Form("getImageUrl"), Form("getMainImageUrl"))
        private val ICON = arrayOf(Form("getIconDrawable"), Form("getIcon"), Form("getAppIcon"))
    }
}

/** Listener of a native ad view's interaction (its click). */
fun interface InteractionListener {
    /**
     * The view may be null.
     */
    fun onInteraction(view: View?)
}

/**
 * A native ad that builds its own ad view from a holder's views (AdMob's native ad views).
 */
interface NativeAdViewer {
    /**
     * Both NativeAdViewer and ImageAd give getMediaView and getOptionsView a body, so Kotlin
     * requires a class that implements both interfaces to override them.
     */
    fun getOptionsView(): View? = null
    fun getCustomView(): View? = null
    fun getMediaView(): View? = null
    /**
     * By default the view comes back unchanged.
     */
    fun prepareView(view: View?): View? = view
    fun removeMediaView(view: View?) {}
    /**
     * The default registers nothing, so the listener of a viewer that does not override it is
     * never called.
     */
    fun registerViewForInteraction(parentView: View, view: View?, views: List<View>?, listener: InteractionListener?) {}
    fun unregisterView(adView: View?) {}
    fun createAdView(context: android.content.Context, holder: ItemViewHolder?): View? = null
}
