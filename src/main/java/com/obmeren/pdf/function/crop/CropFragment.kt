/*
 * Lets the user set a four-corner region on a bitmap and crop it. A path posted on one LiveDataBus
 * key is loaded through BitmapLruCache into sourceBitmap and shown with Glide. Once the image view
 * is laid out, LineCuttoDetector places the corners automatically. CropView keeps the corners in
 * view pixels, and scaleFactor (drawn image height over bitmap height) converts between view
 * pixels and bitmap pixels. Done checks the corners, crops, saves a temp file and posts a
 * CropResult on a second key, while holding a corner shows a magnified snapshot beside the finger.
 */
package com.obmeren.pdf.function.crop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.android.absbase.ui.widget.RippleTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mopub.volley.toolbox.Threads
import pdf.document.scanner.R
import com.obmeren.pdf.ui.widget.LoadingView2
import com.obmeren.pdf.utils.isCropRegionValid
import com.obmeren.pdf.utils.saveToTempDir
import com.obmeren.pdf.utils.dpToPxFloat
import com.obmeren.pdf.utils.getImageOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import open.cv.linecutto.LineCuttoDetector
import unnamed.BaseFragment
import unnamed.BillingHelper
import unnamed.BitmapLruCache
import unnamed.ClickThrottle
import unnamed.CropResult
import unnamed.DrawableResultTarget
import unnamed.FadeTransitionFactory
import unnamed.LiveDataBus
import unnamed.ResourceUtils
import unnamed.TipDialog
import unnamed.ผ
import unnamed.ฐ
import kotlin.math.roundToInt

/**
 * 裁剪操作
 *
 */
class CropFragment : BaseFragment(), View.OnClickListener {
    /**
     * Done and Rotate share this throttle, which is built with 1000L, and a tap it reports as too
     * soon is ignored.
     */
    private val clickFilter = ClickThrottle(1000L)

    /**
     * Crop, rotate and detection all read this bitmap. Each observed path and each rotation
     * replaces it, and it stays null until the first load finishes.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * btn_all flips this flag. It becomes true on odd taps, which lay out the frame again, and
     * false on even taps, which run detection again.
     */
    private var autoDetecting = false
    /**
     * Holds the drawn image height divided by the bitmap height. Detection writes it, and Done
     * recomputes it before mapping corners back to the bitmap.
     */
    private var scaleFactor = 1f

    private val cropRepository = BitmapLruCache.instance
    /**
     * Supplies the bitmap path. It is observed from onCreateView until onDestroyView.
     */
    private val editBitmapLiveData = LiveDataBus.get().of<String>(
        "gieyqbnvn_sbtc"
    )

    /**
     * A null path is ignored. Any other path is loaded asynchronously and then shown with
     * detection on, so a new path also discards rotations made so far.
     */
    private val bitmapObserver = Observer<String> {
        it?.let {
            cropRepository.loadAsync(it) { bitmap ->
                sourceBitmap = bitmap
                loadImage(bitmap, false)
            }
        }
    }

    override fun onClick(v: View?) {
        v ?: return
        // The click is dispatched on the view id, and an unknown id does nothing.
        when (v.id) {
            R.id.btn_all -> {
                autoDetecting = !autoDetecting
                when (autoDetecting) {
                    true -> {
                        requireView().findViewById<CropView>(R.id.crop_view).layoutFrame()
                        requireView().findViewById<RippleTextView>(R.id.btn_all).text =
                            getString(R.string.crop_auto)
                        requireView().findViewById<RippleTextView>(R.id.btn_all).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ResourceUtils.getDrawable(R.drawable.icon_system_aotu),
                            null,
                            null
                        )
                    }
                    false -> {
                        autoDetectCropRegion()
                        requireView().findViewById<RippleTextView>(R.id.btn_all).text =
                            getString(R.string.crop_all)
                        requireView().findViewById<RippleTextView>(R.id.btn_all).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ResourceUtils.getDrawable(R.drawable.icon_system_all),
                            null,
                            null
                        )
                    }
                }
            }
            R.id.btn_cancel -> {
                closePage()
            }
            R.id.btn_done -> {
                // The throttle is checked first, so a rapid second tap cannot crop and post twice.
                if (clickFilter.isTooSoon(v)) {
                    return
                }
                // The scale is read from the image as it is laid out now, as autoDetectCropRegion
                // reads it, so it also holds when no page was detected and after a rotation.
                val imageView = requireView().findViewById<CropImageView>(R.id.crop_image_view)
                // A null bitmap divides by 1 instead of failing.
                scaleFactor = (imageView.height - 2 * imageView.getImageOffset().y) / (sourceBitmap?.height ?: 1).toFloat()
                val points =
                    requireView().findViewById<CropView>(R.id.crop_view).getPoints(scaleFactor, sourceBitmap)
                        .toTypedArray()
                // When isCropRegionValid rejects the points, a dialog is shown and the page stays
                // open so the corners can be adjusted.
                if (!points.isCropRegionValid) {
                    TipDialog(v.context).apply {
                        setTitleText(getString(R.string.crop_region_error_title))
                        setDescText(getString(R.string.crop_region_error_desc))
                        setButtonText(getString(R.string.crop_region_error_btn))
                    }.show()
                    return
                }
                val croppedBitmap =
                    LineCuttoDetector.crop(sourceBitmap, points)
                val outputPath = croppedBitmap.saveToTempDir()
                // The CropResult carries both the saved file path and the corners that produced
                // it.
                LiveDataBus.get().of<CropResult>("cufywenbier_scbbte")
                    .value = CropResult(outputPath, points)
                closePage()
            }
            R.id.btn_rotate -> {
                if (clickFilter.isTooSoon(v)) {
                    return
                }
                // When ปศท returns a bitmap for sourceBitmap and 90, that result becomes the new
                // source. Otherwise the old source is reloaded unchanged.
                Threads.ปศท(sourceBitmap, 90)?.let {
                    sourceBitmap = Bitmap.createBitmap(it)
                }
                // Passing true skips detection, so the image is shown again without the corners
                // being detected anew.
                loadImage(sourceBitmap, true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // observeForever has no lifecycle owner, so the removal in onDestroyView is what stops
        // callbacks after the view is gone.
        editBitmapLiveData.observeForever(bitmapObserver)
        return inflater.inflate(R.layout.fragment_crop, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        editBitmapLiveData.removeObserver(bitmapObserver)
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume: the crown is hidden when billing is enabled and shown
        // otherwise.
        if (BillingHelper.getInstance().isBillingEnabled()) {
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(ARG_KEY)

        // A non-null point shows a magnified snapshot of the area around it. Null hides the
        // magnifier and drops its bitmap.
        requireView().findViewById<CropView>(R.id.crop_view).onPointPressedListener = { point ->
            if (point != null) {
                val width =
                    requireView().findViewById<ConstraintLayout>(R.id.image_layout).width
                val height =
                    requireView().findViewById<ConstraintLayout>(R.id.image_layout).height
                // The box reaches this far from the point on each side, so it is twice this size
                // square.
                val sideSize = dpToPxFloat(65f)

                var left = point.x - sideSize
                var top = point.y - sideSize
                var right = point.x + sideSize
                var bottom = point.y + sideSize

                // Each edge that spills out shifts the whole box back inside without changing its
                // size. For example, with a 100 px side, a press at x = 30 gives left -70 and
                // right 130, which become 0 and 200.
                if (left < 0) {
                    right += (0 - left)
                    left = 0f
                }
                if (top < 0) {
                    bottom += (0 - top)
                    top = 0f
                }
                if (right > width) {
                    left -= (right - width)
                    right = width.toFloat()
                }
                if (bottom > height) {
                    top -= (bottom - height)
                    bottom = height.toFloat()
                }

                val clipFrame = Rect(
                    left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt()
                )
                // On each callback the whole image_layout is rendered into a new bitmap of its own
                // size, and the box is cut from that render.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                requireView().findViewById<ConstraintLayout>(R.id.image_layout).draw(canvas)

                val enlargeBitmap =
                    Bitmap.createBitmap(
                        bitmap,
                        clipFrame.left,
                        clipFrame.top,
                        clipFrame.width(),
                        clipFrame.height()
                    )
                requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view)
                    .setImageBitmap(enlargeBitmap)
                requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view).visibility =
                    View.GONE
                requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view)
                    .setImageBitmap(null)
            }

            if (point != null) {
                val x = point.x
                val y = point.y

                val lp =
                    requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view).layoutParams as ConstraintLayout.LayoutParams
                // Below the top third, the magnifier gets ผ = 0 and ฐ = -1. In the top third, a
                // press on the left half gets the reverse, and a press on the right half gets the
                // same values as below.
                if (y > requireView().findViewById<CropView>(R.id.crop_view).height / 3f) {
                    lp.ผ = 0
                    lp.ฐ = -1
                } else if (x < requireView().findViewById<CropView>(R.id.crop_view).width / 2f) {
                    lp.ผ = -1
                    lp.ฐ = 0
                } else {
                    lp.ผ = 0
                    lp.ฐ = -1
                }
                requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view).layoutParams =
                    lp
            }
        }

        // All four buttons route to onClick above.
        arrayOf<View>(
            requireView().findViewById<RippleTextView>(R.id.btn_all),
            requireView().findViewById<RippleTextView>(R.id.btn_rotate),
            requireView().findViewById<RippleTextView>(R.id.btn_cancel),
            requireView().findViewById<ConstraintLayout>(R.id.btn_done)
        ).forEach {
            it.setOnClickListener(this)
        }
        requireView().findViewById<LoadingView2>(R.id.loading_view2)?.background = null
    }

    private fun showLoading(b: Boolean) {
        if (b) {
            view?.findViewById<LoadingView2>(R.id.loading_view2)?.show()
        } else {
            view?.findViewById<LoadingView2>(R.id.loading_view2)?.hide()
        }
    }

    /**
     * Corner moves are blocked and the loading view is shown while detection runs. Each return
     * re-enables moves and hides loading, except the return for a missing image view, which only
     * hides loading.
     */
    private fun autoDetectCropRegion() {
        showLoading(true)
        view?.findViewById<CropView>(R.id.crop_view)?.moveEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            // The source is read once, so the detection and the scale below use the same bitmap
            // even if sourceBitmap changes meanwhile.
            val bitmap = sourceBitmap
            val autoDetectedPoints = LineCuttoDetector.detect(bitmap)
                ?.filterNotNull()
                ?.toTypedArray()
            // Nulls are dropped first, so a result with any null corner fails the count of four
            // and leaves the frame as it was.
            if (autoDetectedPoints == null || autoDetectedPoints.size != 4) {
                withContext(Dispatchers.Main) {
                    view?.findViewById<CropView>(R.id.crop_view)?.moveEnabled = true
                    showLoading(false)
                }
                return@launch
            }
            val imageView =
                view?.findViewById<CropImageView>(R.id.crop_image_view) ?: kotlin.run {
                    showLoading(false)
                    return@launch
                }
            // The matrix translate-Y value is the gap above the drawn image, and the gap below is
            // taken to be equal.
            val imageMatrix = imageView.imageMatrix
            val values = FloatArray(9)
            imageMatrix.getValues(values)
            // image render top-bottom offset
            val offset = values[Matrix.MTRANS_Y]
            val bottomOffset = offset
            val yValue =
                imageView.height - 2 * bottomOffset
            // A null bitmap falls back to a height of 1.
            val oldValue = bitmap?.height ?: 1
            // For example, a 1200 px view with offset 100 and a 2000 px bitmap gives 1000 / 2000 =
            // 0.5. The value is kept in scaleFactor; Done reads it again from the layout.
            val scale = yValue / oldValue.toFloat()
            scaleFactor = scale
            var sumX = 0
            var sumY = 0
            // Each point is scaled in place from bitmap pixels to view pixels, and the coordinates
            // are summed per axis.
            autoDetectedPoints.forEach {
                scalePoint(it, scale)
                sumX += it.x
                sumY += it.y
            }
            // When both sums are at most 4, for example all four corners at (0, 0) or (1, 1), the
            // result is dropped and the current frame stays.
            if (sumX <= 4 && sumY <= 4) {
                withContext(Dispatchers.Main) {
                    view?.findViewById<CropView>(R.id.crop_view)?.moveEnabled = true
                    showLoading(false)
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                // The corners are passed on in the order detect returned them.
                view?.findViewById<CropView>(R.id.crop_view)
                    ?.setCropPoints(
                        autoDetectedPoints[0],
                        autoDetectedPoints[1],
                        autoDetectedPoints[2],
                        autoDetectedPoints[3]
                    )
                view?.findViewById<CropView>(R.id.crop_view)?.moveEnabled = true
                showLoading(false)
            }
        }
    }

    /**
     * The point is changed in place. For example, with a scale of 0.4, (1000, 2503) becomes (400,
     * 1001).
     */
    private fun scalePoint(point: Point, scale: Float) {
        point.x = (point.x * scale).roundToInt()
        point.y = (point.y * scale).roundToInt()
    }

    private fun isFragmentGone(): Boolean {
        // This is checked before the Glide request and again in its callback, because the load
        // finishes later and the fragment may be detached by then.
        return activity == null || isDetached
    }

    private fun loadImage(bitmap: Bitmap?, skipCropRegionDetection: Boolean) {
        // Nothing is loaded when the fragment is gone or the bitmap is null.
        if (isFragmentGone()) return
        bitmap ?: return
        val requestBuilder = Glide.get(requireActivity()).requestManagerRetriever
            .get(this)
            .load(bitmap)
        requestBuilder.transition(DrawableResultTarget().apply {
            transition(FadeTransitionFactory(100, false))
        })
        // Both callbacks return true, which tells Glide not to hand the result or the failure to
        // the target. The drawable therefore reaches the views only through the code below, and a
        // failed load leaves the views unchanged.
        requestBuilder.listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                val drawable = resource as Drawable
                if (isFragmentGone()) {
                    return true
                }
                requireView().findViewById<CropImageView>(R.id.crop_image_view)
                    .setImageDrawable(drawable)
                // default_image_view is given the same drawable as the crop image.
                requireView().findViewById<ImageView>(R.id.default_image_view)
                    .setImageDrawable(drawable)
                requireView().findViewById<CropView>(R.id.crop_view).run {
                    val imageView = requireView().findViewById<CropImageView>(R.id.crop_image_view)
                    val offset = imageView.getImageOffset()
                    // The crop view is inset by the image view's padding plus the drawn image's
                    // offset. The start and top values are used for both sides of their axis, so
                    // the frame covers the image and not the empty bands around it.
                    this.setPadding(
                        imageView.paddingStart + offset.x.toInt(),
                        imageView.paddingTop + offset.y.toInt(),
                        imageView.paddingStart + offset.x.toInt(),
                        imageView.paddingTop + offset.y.toInt()
                    )
                    // The frame is laid out again after the padding changes, so it matches the new
                    // image bounds, for example after a rotation.
                    layoutFrame()
                }
                // Detection reads the image view's size, so it waits for the layout with the image.
                if (!skipCropRegionDetection)
                    requireView().findViewById<CropImageView>(R.id.crop_image_view)
                        .doOnLayout { autoDetectCropRegion() }
                return true
            }

            override fun onLoadFailed(
                exception: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return true
            }
        })
        // into is called last, so the transition and listener are already attached when the
        // request starts.
        requestBuilder.into(requireView().findViewById<CropImageView>(R.id.crop_image_view))
    }

    companion object {
        private const val ARG_KEY = "llskldndhhgb_jsdnn"
    }
}
