/*
 * Loads a Google AdMob native ad and binds it to views supplied by an ItemViewHolder. doLoad
 * builds the request and an AdLoader that accepts content, app-install or unified ads, and sends
 * each one to onLoaded, which records its video state before handing it to the base class. The
 * asset getters read the base class's loadedObject and branch on which of the three ad types it
 * is. createAdView wraps the holder's views in the matching platform ad view, can put a MediaView
 * in the holder's bottom container, adds a badge and binds the ad. addAdBadge reads the
 * adChoicesPlacement that doLoad stores, and removeMediaView detaches the mediaView that
 * createAdView stores.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.compat.R
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mopub.volley.toolbox.Threads

import java.util.Locale

/**
 * Admob native ad.
 *
 */
class AdMobNativeAd(context: Context, adOptions: AdsSetup.AdsOptions) : AdBase(adOptions), ImageAd, NativeAdViewer {
    private val appContext: Context
    /**
     * Both are reset on every onLoaded call, so they describe only the most recently loaded ad.
     */
    private var videoController: VideoController? = null
    private var hasVideo = false
    /**
     * Set in doLoad and read by addAdBadge to pick the badge corner, so a view built before any
     * load uses the default of 0.
     */
    private var adChoicesPlacement = 0
    /**
     * Holds the MediaView made by the latest createAdView call, or null when that call's holder
     * had no bottom container.
     */
    private var mediaView: MediaView? = null
    /**
     * Builds one request and one AdLoader per call and starts the load. Results arrive only
     * through the listener callbacks below, either onLoaded or onLoadFailed.
     */
    public override fun doLoad() {
        // create admob request
        val builder = PublisherAdRequest.Builder()
        // In debug mode the test devices are set up before the request is built, so that the check
        // below can pass.
        if (debugEnabled) {
            AdsSetup.configureTestDevices()
        }
        val request = builder.build()
        // In debug mode, loading stops with a RuntimeException unless the request reports this
        // device as a test device.
        if (debugEnabled && !request.isTestDevice(appContext)) {
            throw RuntimeException("admob add test device faild....")
        }
        // The image orientation passed to the SDK is taken from adOptions.maxRetries, and the
        // AdChoices placement from adOptions.priority.
        val imageOrientation = adOptions.maxRetries
        adChoicesPlacement = adOptions.priority;

        // Right-to-left locales put the AdChoices icon at the top left
        if (1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
            // Overrides the value taken from adOptions.priority. ADCHOICES_TOP_LEFT is 0 in the
            // SDK, so addAdBadge then puts the badge top right.
            adChoicesPlacement = NativeAdOptions.ADCHOICES_TOP_LEFT;
        }

        // Whether video ads start muted follows adOptions.autoRefresh.
        val videoOptions =
                VideoOptions.Builder()
                .setStartMuted(adOptions.autoRefresh)
                .build();
        val nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(false)
                .setImageOrientation(imageOrientation)
                .setRequestMultipleImages(false)
                .setAdChoicesPlacement(adChoicesPlacement)
                .setVideoOptions(videoOptions)
                .build()
        // Accepts all three native formats, and every one of them ends in the same onLoaded, so
        // the getters must handle each type.
        val loader: AdLoader.Builder = AdLoader.Builder(appContext, unitId)
                .forContentAd(object: NativeContentAd.OnContentAdLoadedListener {
                    override fun onContentAdLoaded(ad: NativeContentAd) {
                        onLoaded(ad)
                    }
                })
                .forAppInstallAd(object: NativeAppInstallAd.OnAppInstallAdLoadedListener {
                    override fun onAppInstallAdLoaded(ad: NativeAppInstallAd) {
                        onLoaded(ad)
                    }
                })
                .forUnifiedNativeAd(object: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                        onLoaded(ad)
                    }
                })
                .withNativeAdOptions(nativeAdOptions)
                .withAdListener(object: AdListener() {
                    override fun onAdLoaded() {}
                    override fun onAdClosed() {}
                    override fun onAdClicked() {}
                    // Leaving the app is the only SDK event reported to the base class as a click;
                    // opened, closed and clicked do nothing.
                    override fun onAdLeftApplication() {
                        handleClick()
                    }

                    override fun onAdOpened() {}
                    // The numeric SDK error code is turned into text and prefixed with "admob:"
                    // before it reaches onLoadFailed.
                    override fun onAdFailedToLoad(i: Int) {
                        val msg = AdsSetup.errorMessage(i)
                        onLoadFailed("admob:$msg")
                    }

                    // The impression reported by the SDK is forwarded to show2.
                    override fun onAdImpression() {
                        show2()
                    }
                })
        val adLoader: AdLoader = loader.build()
        adLoader.loadAd(request)
    }

    /**
     * Calls destroy on the given object if it is one of the three AdMob native types, and ignores
     * any other object or null.
     */
    public override fun doShow(loadedObject: Any?) {
        // destroy to release system resources
        if (loadedObject is UnifiedNativeAd) {
            loadedObject.destroy()
        } else if (loadedObject is NativeAppInstallAd) {
            loadedObject.destroy()
        } else if (loadedObject is NativeContentAd) {
            loadedObject.destroy()
        }
    }

    override fun getOptionsView(): View? {
        return null
    }

    override fun getCustomView(): View? {
        return null
    }

    /**
     * Like headline2 and body2 below, this checks the loaded object against each native type and
     * turns the CharSequence into a String. It returns null when nothing is loaded or the asset is
     * missing.
     */
    public override fun getAdCallToAction(): String? {
        val loadedObject = loadedObject
        if (loadedObject is UnifiedNativeAd) {
            return toStringOrNull(loadedObject.getCallToAction())
        } else if (loadedObject is NativeAppInstallAd) {
            return toStringOrNull(loadedObject.getCallToAction())
        } else if (loadedObject is NativeContentAd) {
            return toStringOrNull(loadedObject.getCallToAction())
        }
        return null
    }

    override val headline2: String?
        get() {
            val loadedObject = loadedObject
            if (loadedObject is UnifiedNativeAd) {
                return toStringOrNull(loadedObject.getHeadline())
            } else if (loadedObject is NativeAppInstallAd) {
                return toStringOrNull(loadedObject.getHeadline())
            } else if (loadedObject is NativeContentAd) {
                return toStringOrNull(loadedObject.getHeadline())
            }
            return null
        }
    override val body2: String?
        get() {
            val loadedObject = loadedObject
            if (loadedObject is UnifiedNativeAd) {
                return toStringOrNull(loadedObject.getBody())
            } else if (loadedObject is NativeAppInstallAd) {
                return toStringOrNull(loadedObject.getBody())
            } else if (loadedObject is NativeContentAd) {
                return toStringOrNull(loadedObject.getBody())
            }
            return null
        }
    /**
     * A null text gives null rather than the string "null".
     */
    private fun toStringOrNull(text: CharSequence?): String? {
        return text?.toString()
    }

    /**
     * Only unified and app-install ads carry a rating. Content ads, a missing ad or a null rating
     * all give 0f.
     */
    override val starRating2: Float
        get() {
            val loadedObject = loadedObject
            val rating: Double?
            if (loadedObject is UnifiedNativeAd) {
                rating = loadedObject.getStarRating()
                return if (rating == null) 0f else rating!!.toFloat()
            } else if (loadedObject is NativeAppInstallAd) {
                rating = loadedObject.getStarRating()
                return if (rating == null) 0f else rating!!.toFloat()
            }
            return 0f
        }
    /**
     * Content ads have no icon, so their logo takes its place. The result is null when no image is
     * present.
     */
    public override val iconDrawable: Drawable?
        get() {
            var data: NativeAd.Image? = null
            val loadedObject = loadedObject
            if (loadedObject is UnifiedNativeAd) {
                data = loadedObject.getIcon()
            } else if (loadedObject is NativeAppInstallAd) {
                data = loadedObject.getIcon()
            } else if (loadedObject is NativeContentAd) {
                data = loadedObject.getLogo()
            }
            return data?.getDrawable()
        }
    /**
     * Uses the same icon-or-logo choice as iconDrawable, but returns the image's Uri as text.
     */
    public override val iconUrl: String?
        get() {
            var data: NativeAd.Image? = null
            val loadedObject: Any? = loadedObject
            if (loadedObject is UnifiedNativeAd) {
                data = loadedObject.getIcon()
            } else if (loadedObject is NativeAppInstallAd) {
                data = loadedObject.getIcon()
            } else if (loadedObject is NativeContentAd) {
                data = loadedObject.getLogo()
            }
            val uri = if (data == null) null else data.getUri()
            if (uri != null) {
                return uri.toString()
            }
            return null
        }
    public override val adType: Int
        get() = 23

    /**
     * Uses only the first image. A null or empty list, or a null first entry, gives null.
     */
    public override val imageDrawable: Drawable?
        get() {
            var data: MutableList<NativeAd.Image?>? = null
            val loadedObject = loadedObject
            if (loadedObject is UnifiedNativeAd) {
                data = loadedObject.getImages()
            } else if (loadedObject is NativeAppInstallAd) {
                data = loadedObject.getImages()
            } else if (loadedObject is NativeContentAd) {
                data = loadedObject.getImages()
            }
            return if (data == null || data.isEmpty()) {
                null
            } else data.get(0)?.getDrawable()
        }
    /**
     * Same first-image rule as imageDrawable, returning the Uri string instead of the drawable.
     */
    public override val imageUrl: String?
        get() {
            var data: MutableList<NativeAd.Image?>? = null
            val loadedObject = loadedObject
            if (loadedObject is UnifiedNativeAd) {
                data = loadedObject.getImages()
            } else if (loadedObject is NativeAppInstallAd) {
                data = loadedObject.getImages()
            } else if (loadedObject is NativeContentAd) {
                data = loadedObject.getImages()
            }
            return if (data == null || data.isEmpty()) {
                null
            } else data.get(0)?.getUri()?.toString()
        }

    override fun prepareView(view: View?): View? {
        Threads.รถ(view)
        return view
    }

    /**
     * Ignores its argument and detaches only the MediaView made by the last createAdView. It does
     * nothing if that view is null or has no ViewGroup parent.
     */
    override fun removeMediaView(view: View?) {
        // Detach the media view from its current parent
        val layout: FrameLayout? = mediaView
        if (layout != null) {
            val parent = layout.getParent()
            if (parent is ViewGroup) {
                parent.removeView(layout)
            }
        }
    }

    override fun registerViewForInteraction(parentView: View, view: View?, views: List<View>?, listener: InteractionListener?) {
        super.registerViewForInteraction(parentView, view, views, listener)
    }

    /**
     * For the three AdMob ad view types only, takes the ad view out of its parent and empties it.
     * That also detaches the holder's root view and the badge that createAdView added, so they can
     * be added again.
     */
    override fun unregisterView(adView: View?) {
        val loadedObject = loadedObject
        if (loadedObject !is UnifiedNativeAd) {
            if (loadedObject is NativeAppInstallAd) {
                val ad: NativeAppInstallAd = loadedObject
            } else if (loadedObject is NativeContentAd) {
                val ad: NativeContentAd = loadedObject
            }
        }
        if (adView is NativeAppInstallAdView || adView is NativeContentAdView || adView is UnifiedNativeAdView) {
            val detachView = adView
            val parent = detachView?.getParent()
            if (parent != null && parent is ViewGroup) {
                parent.removeView(detachView)
            }
            if (detachView is ViewGroup) {
                (detachView as ViewGroup).removeAllViews()
            }
        }
    }

    /**
     * Synchronized because it replaces the shared mediaView field. It returns null when there is
     * no holder or no AdMob ad is loaded.
     */
    @Synchronized
    override fun createAdView(context: Context, holder: ItemViewHolder?): View? {
        if (holder == null) {
            return null
        }
        val loadedObject = loadedObject
        var headlineView: TextView? = holder.getHeadlineView()
        var imageView: ImageView? = holder.getImageView()
        var bodyView: TextView? = holder.getBodyView()
        var callToActionView: View? = holder.getHeaderView()
        var logoView: ImageView? = holder.getThumbnailView()
        var container = holder.getCardContainer()
        var optionsView = holder.getFooterView()
        // The card container and the footer are always hidden, whatever the ad type.
        if (container != null) {
            container.setVisibility(View.GONE)
        }
        if (optionsView != null) {
            optionsView.setVisibility(View.GONE)
        }
        var view: FrameLayout? = null
        // The holder's headline, image, body, header and thumbnail views are registered as the
        // ad's assets. The SDK needs this before setNativeAd is called below.
        if (loadedObject is UnifiedNativeAd) {
            view = UnifiedNativeAdView(context)
            // The holder's header view is the call to action, and its thumbnail is the icon, or
            // the logo for content ads.
            if (headlineView != null) {
                (view as UnifiedNativeAdView).setHeadlineView(headlineView)
            }
            if (imageView != null) {
                (view as UnifiedNativeAdView).setImageView(imageView)
            }
            if (bodyView != null) {
                (view as UnifiedNativeAdView).setBodyView(bodyView)
            }
            if (callToActionView != null) {
                (view as UnifiedNativeAdView).setCallToActionView(callToActionView)
            }
            if (logoView != null) {
                (view as UnifiedNativeAdView).setIconView(logoView)
            }
        } else if (loadedObject is NativeAppInstallAd) {
            view = NativeAppInstallAdView(context)
            if (headlineView != null) {
                (view as NativeAppInstallAdView).setHeadlineView(headlineView)
            }
            if (imageView != null) {
                (view as NativeAppInstallAdView).setImageView(imageView)
            }
            if (bodyView != null) {
                (view as NativeAppInstallAdView).setBodyView(bodyView)
            }
            if (callToActionView != null) {
                (view as NativeAppInstallAdView).setCallToActionView(callToActionView)
            }
            if (logoView != null) {
                (view as NativeAppInstallAdView).setIconView(logoView)
            }
        } else if (loadedObject is NativeContentAd) {
            view = NativeContentAdView(context)
            if (headlineView != null) {
                (view as NativeContentAdView).setHeadlineView(headlineView)
            }
            if (imageView != null) {
                (view as NativeContentAdView).setImageView(imageView)
            }
            if (bodyView != null) {
                (view as NativeContentAdView).setBodyView(bodyView)
            }
            if (callToActionView != null) {
                (view as NativeContentAdView).setCallToActionView(callToActionView)
            }
            // Content ads have no icon asset, so the thumbnail is registered as the logo, which
            // matches what iconDrawable returns for them.
            if (logoView != null) {
                (view as NativeContentAdView).setLogoView(logoView)
            }
        }
        // Reached when loadedObject is null or of any other type, and in that case the holder is
        // not shown.
        if (view == null) {
            return null
        }
        val mediaHolder = holder.getBottomContainer();
        // Cleared first so that a holder without a bottom container leaves no MediaView from an
        // earlier call.
        mediaView = null
        // When a bottom container exists, the video or main image is drawn by a new MediaView, and
        // the holder's image view and container are hidden.
        if (mediaHolder != null) {
            // hide ImageView
            imageView?.setVisibility(View.GONE)

            val containerView = holder.getContainer();
            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }

            mediaView = MediaView(context)
            val lllp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
            // Whatever the bottom container held before is replaced, so repeated calls do not
            // stack media views.
            mediaHolder?.removeAllViews()
            mediaHolder?.addView(mediaView, lllp);

            if (view is UnifiedNativeAdView) {
                (view as UnifiedNativeAdView).setMediaView(mediaView);
            } else if (view is NativeContentAdView) {
                (view as NativeContentAdView).setMediaView(mediaView);
            } else if (view is NativeAppInstallAdView) {
                (view as NativeAppInstallAdView).setMediaView(mediaView);
            }
        }

        // With no MediaView the plain image view shows the main image instead.
        if (mediaView == null && imageView != null) {
            // show ImageView
            imageView.setVisibility(View.VISIBLE)
        }

        // The holder's root view goes inside the ad view, centred and filling it. As in any
        // Android ViewGroup, addView throws if that root view still has a parent, which
        // unregisterView clears.
        holder.show()

        val adContainer = holder.getRootView()
        val adLP = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adLP.gravity = Gravity.CENTER
        view.addView(adContainer, adLP)

        // --------------------------------------------------------------------
        // Add an ad badge.
        //
        addAdBadge(context, view)

        // Populate the UnifiedNativeAdView object with other assets in ad:
        // headline, image, body, icon, callToAction etc.
        if (view is UnifiedNativeAdView) {
            (view as UnifiedNativeAdView).setNativeAd(loadedObject as UnifiedNativeAd)
        } else if (view is NativeContentAdView) {
            (view as NativeContentAdView).setNativeAd(loadedObject as NativeAd)
        } else if (view is NativeAppInstallAdView) {
            (view as NativeAppInstallAdView).setNativeAd(loadedObject as NativeAd)
        }
        // The returned view is the platform ad view, not the holder's root.
        return view
    }

    /**
     * The badge is added after the content and brought to the front, so it draws above the ad.
     */
    fun addAdBadge(context: Context, adView: ViewGroup) {
        val adLabel = ImageView(context)
        adLabel.setImageResource(R.drawable.admob_ad_badge)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.TOP or Gravity.LEFT

        // Place the badge in the corner opposite the AdChoices icon
        when (adChoicesPlacement) {
            // Traced per SDK value, the badge goes to the corner horizontally opposite the
            // AdChoices icon. For example, 0 (top left) gives top right and 2 (bottom right) gives
            // bottom left. Any other value keeps top left.
            0 -> lp.gravity =  Gravity.TOP or Gravity.RIGHT
            1 -> lp.gravity = Gravity.TOP or Gravity.LEFT
            2 -> lp.gravity = Gravity.BOTTOM or Gravity.LEFT
            3 -> lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
            else -> {
            }
        }
        // The minimum size is 15 dp converted to pixels. This throws if AppEnvironment.appContext
        // has not been set.
        val adLabelSize = ScreenUtils.dpToPxWithContext(AppEnvironment.appContext!!, 15f)
        adLabel.setMinimumWidth(adLabelSize)
        adLabel.setMinimumHeight(adLabelSize)
        adView.addView(adLabel, lp)
        adView.bringChildToFront(adLabel)
    }

    public override fun getMediaView(): View? {
        return null
    }

    /**
     * Keeps the ad's video controller and whether it has video, then passes the ad to the base
     * class, which makes it the loadedObject that the getters read.
     */
    public override fun onLoaded(o: Any) {
        // Reset first, so an object of any other type leaves hasVideo false and videoController
        // null.
        hasVideo = false
        var controller: VideoController? = null
        if (o is UnifiedNativeAd) {
            controller = o.getVideoController()
            hasVideo = controller.hasVideoContent()
        } else if (o is NativeAppInstallAd) {
            controller = o.getVideoController()
            hasVideo = controller.hasVideoContent()
        } else if (o is NativeContentAd) {
            controller = o.getVideoController()
            hasVideo = controller.hasVideoContent()
        }
        videoController = controller
        // Video lifecycle callbacks are attached only when caching is off and the ad has video.
        // Each callback just calls its super method.
        if (!adOptions.cacheEnabled && controller != null && hasVideo) {
            controller.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoStart() {
                    super.onVideoStart()
                }

                override fun onVideoPlay() {
                    super.onVideoPlay()
                }

                override fun onVideoPause() {
                    super.onVideoPause()
                }

                override fun onVideoEnd() {
                    super.onVideoEnd()
                }

                override fun onVideoMute(b: Boolean) {
                    super.onVideoMute(b)
                }
            })
            controller.getAspectRatio()
        }
        super.onLoaded(o)
    }

    /**
     * Runs the base check and then reports the ad as closed.
     */
    public override fun debugCheck() {
        super.debugCheck()
        onClosed()
    }

    private val adOptions: AdsSetup.AdsOptions

    /**
     * Keeps the application context rather than the given one, and the loader and the test-device
     * check use it.
     */
    init {
        this.adOptions = adOptions
        appContext = context.applicationContext
    }
}
