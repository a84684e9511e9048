package com.obmeren.pdf.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.annotation.LayoutRes
import pdf.document.scanner.R
import unnamed.AdBase
import unnamed.AdManager
import unnamed.ImageAd
import unnamed.ItemViewHolder
import unnamed.NativeAdHolder
import unnamed.NativeAdViewer
import unnamed.ViewHolderInfo

/**
 * Shows the native ad of a NativeAdHolder (a banner in a screen, or a row of the history list):
 * the ad's own view when the network gives one, else the ad layout filled with the ad's title,
 * text, icon and image. The holder's refresh shows the ad that is ready under its id.
 */
class FlowAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /** Whether a new ad comes in with the show animation. */
    var animated = true

    /** The holder shown; null shows nothing. */
    var wrapper: NativeAdHolder? = null
        set(value) {
            if (field !== value) {
                field?.listener = null
                shownAd = null
                removeAllViews()
            }
            field = value
        }

    @LayoutRes
    private var adLayoutId = R.layout.sc_layout_banner_inapp
    @AnimRes
    private var showAnimId = 0
    private var refreshListener: NativeAdHolder.RefreshListener? = null
    private var shownAd: AdBase? = null

    fun setAdLayoutId(@LayoutRes layoutId: Int) {
        adLayoutId = layoutId
    }

    fun setAdShowAnimation(@AnimRes animId: Int) {
        showAnimId = animId
    }

    fun setOnAdRefreshListener(listener: NativeAdHolder.RefreshListener?) {
        refreshListener = listener
    }

    /** Shows holder's ad now and again on each refresh of the holder. */
    fun bind(holder: NativeAdHolder) {
        wrapper = holder
        holder.listener = NativeAdHolder.RefreshListener {
            if (wrapper === holder) {
                render(holder)
            }
            refreshListener?.onAdRefresh()
        }
        render(holder)
    }

    /** Same as bind. */
    fun bindAd(holder: NativeAdHolder) = bind(holder)

    /** The ad of holder: the ready one under its id, else the one it was made with. */
    private fun adOf(holder: NativeAdHolder): AdBase? {
        val key = holder.adUnitId
        val ad = (if (key != null && AdManager.instance.isReady(key)) AdManager.instance.getAd(key) else null)
            ?: holder.adContent
        return if (ad != null && ad.isValid()) ad else null
    }

    private fun render(holder: NativeAdHolder) {
        val ad = adOf(holder)
        if (ad == null) {
            shownAd = null
            removeAllViews()
            return
        }
        if (ad === shownAd) {
            return
        }
        removeAllViews()
        val layout = LayoutInflater.from(context).inflate(adLayoutId, this, false)
        val content = contentOf(ad, layout)
        (content.parent as? ViewGroup)?.removeView(content)
        addView(content)
        holder.adContent = ad
        shownAd = ad
        content.setOnClickListener { ad.onClicked() }
        ad.attachViews(this, content, listOf(content), null)
        ad.show2()
        if (animated && showAnimId != 0) {
            content.startAnimation(AnimationUtils.loadAnimation(context, showAnimId))
        }
    }

    /**
     * The view that shows ad: the network's own view, the view a NativeAdViewer builds over the
     * layout, or the layout filled with the ad's content.
     */
    private fun contentOf(ad: AdBase, layout: View): View {
        (ad as? ViewHolderInfo)?.view?.let { return it }
        if (ad is NativeAdViewer) {
            ad.createAdView(context, LayoutHolder(layout, ad))?.let { return it }
        }
        if (ad is ImageAd) {
            layout.findViewById<TextView?>(R.id.title)?.text = ad.title
            layout.findViewById<TextView?>(R.id.body)?.text = ad.body
            (layout.findViewById<View?>(R.id.call_to_action) as? TextView)?.text = ad.getAdCallToAction()
            (layout.findViewById<View?>(R.id.icon_view) as? ImageView)?.setImageDrawable(ad.iconDrawable)
            val cover = layout.findViewById<ViewGroup?>(R.id.cover_layout)
            val image = ad.imageDrawable
            if (cover != null && image != null) {
                cover.removeAllViews()
                cover.addView(ImageView(context).apply { setImageDrawable(image) })
            }
        }
        layout.findViewById<View?>(R.id.loading)?.visibility = View.GONE
        return layout
    }

    /** The ad layout's views as a NativeAdViewer takes them. */
    private class LayoutHolder(private val root: View, private val ad: AdBase) : ItemViewHolder {
        override fun destroy() {}
        override fun getBottomContainer(): ViewGroup? = root.findViewById(R.id.cover_layout)
        override fun getCardContainer(): ViewGroup? = null
        override fun getCount(): Int = 1
        override fun getContainer(): View? = null
        override fun getData(): AdBase = ad
        override fun getFrameLayout(): ViewGroup? = root as? ViewGroup
        override fun getFooterView(): View? = root.findViewById(R.id.options_layout)
        override fun getHeaderView(): View? = root.findViewById(R.id.call_to_action)
        override fun getImageView(): ImageView? = null
        override fun getIndex(): Int = 0
        override fun getThumbnailView(): ImageView? = root.findViewById<View?>(R.id.icon_view) as? ImageView
        override fun getHeadlineView(): TextView? = root.findViewById<View?>(R.id.title) as? TextView
        override fun getBodyView(): TextView? = root.findViewById<View?>(R.id.body) as? TextView
        override fun getRootView(): View = root
        override fun handleIntent(intent: android.content.Intent): Boolean = false
        override fun hide() {
            root.visibility = View.GONE
        }

        override fun show() {
            root.visibility = View.VISIBLE
            root.findViewById<View?>(R.id.loading)?.visibility = View.GONE
        }
    }
}
