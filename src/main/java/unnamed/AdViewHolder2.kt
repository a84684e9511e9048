/*
 * Inflates a BaseAdView from the given layout and binds material keys to view ids, using either
 * the caller's map or a built-in default map. attachAdView hands any earlier native view back to
 * its renderer, then asks the ad view's interface for a new renderer. If that renderer is a
 * NativeAdViewer that yields a view, that view is returned instead of the ad view and takes over
 * the ad view's elevation. Otherwise the ad view itself is returned. destroy3 shares the renderer
 * and renderedView state with attachAdView: it releases the native view and destroys the
 * interface.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.a.b.c.R
import com.android.absbase.ui.view.BaseAdView

internal class AdViewHolder2(inflater: LayoutInflater, materialAdLayoutRes: Int, group: ViewGroup?,
        materialType2IdRes: Map<String, Int?>?) {
    private val adView: BaseAdView
    private var renderer: AdBase? = null
    private var renderedView: View? = null
    /**
     * Elevation saved from the ad view when a native view takes it over; it starts at -1, and only
     * values above zero are written back.
     */
    private var elevation = -1f

    fun attachAdView(): View {
        // Hands the view made by the previous NativeAdViewer back to that renderer before a new
        // renderer replaces it.
        if (renderer is NativeAdViewer && renderedView != null) {
            (renderer as NativeAdViewer).releaseView(renderedView!!)
        }
        renderedView = null
        renderedView = adView
        renderer = adView.adViewInterface.createRenderer()
        if (renderer is NativeAdViewer) {
            val view = (renderer as NativeAdViewer).createView(
                    AppEnvironment.appContext!!, adView.getAdViewInterface())
            if (view != null) {
                elevation = adView.getElevation()
                // The rendered view takes over the ad view's elevation
                adView.setElevation(0f)
                view.elevation = elevation
                renderedView = view
            }
        } else {
            // With a non-native renderer the ad view itself is shown, so elevation moved to a
            // native view earlier is put back on it.
            if (elevation > 0) {
                adView.elevation = elevation
            }
        }

        val component = renderedView!!
        // Detaches the view from any earlier parent so the caller can add it to a new container,
        // since Android rejects adding a view that still has a parent.
        val parent = component.parent
        if (parent is ViewGroup) {
            parent.removeView(component)
        }
        return component
    }

    fun destroy3() {
        if (renderedView != null && renderer is NativeAdViewer) {
            (renderer as NativeAdViewer).releaseView(renderedView!!)
        }
        renderedView = null
        // The native view is released before the interface is destroyed; renderer keeps its last
        // value.
        adView.getAdViewInterface().destroy()
    }

    init {
        adView = inflater.inflate(materialAdLayoutRes, group) as BaseAdView
        // Without a caller map, the default keys are bound to the ids of the standard native ad
        // layout.
        if (materialType2IdRes == null) {
            adView.adViewWrapper = NativeAdViewBinder.create(adView, mapOf(
                     "amt_1" to R.id.native_layout
                    ,"amt_2" to R.id.title
                    ,"amt_3" to R.id.body
                    ,"amt_4" to R.id.icon_layout
                    ,"amt_5" to R.id.call_to_action
                    ,"amt_6" to R.id.cover_layout
                    ,"amt_7" to R.id.ad_mark
                    ,"amt_8" to R.id.options_layout
                    ,"amt_9" to R.id.options_layout_in_tag
                    ,"amt_10" to R.id.loading
                    ,"amt_11" to R.id.call_to_action_cancel
                    ,"amt_12" to R.id.rating_bar
                    ,"amt_13" to R.id.ad_close
                    ,"amt_14" to R.id.tag_layout
            ))
        } else {
            adView.adViewWrapper = NativeAdViewBinder.create(adView, materialType2IdRes)
        }
    }

    companion object
}
