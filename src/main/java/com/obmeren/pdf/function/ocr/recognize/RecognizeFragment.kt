/*
 * Lets the user mark a four-corner region on a page image and send that region for text
 * recognition. newInstance puts an image path and an OCR id into the arguments. onViewCreated
 * reads them, loads the image through Glide, and wires the crop view's magnifier and the recognize
 * button. Once the image is laid out, autoDetectCropRegion runs LineCuttoDetector.detect off the
 * main thread, stores the display scale and seeds the crop corners. A recognize tap that passes
 * the billing, throttle and region checks crops the bitmap, saves it to a temp file and starts
 * OCR; the OCR callback closes the page and posts a CropResult on one of two LiveDataBus channels,
 * chosen by ocrId.
 */
package com.obmeren.pdf.function.ocr.recognize

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.android.absbase.ui.widget.RippleButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mopub.volley.toolbox.Threads
import pdf.document.scanner.R
import com.obmeren.pdf.function.crop.CropImageView
import com.obmeren.pdf.function.crop.CropView
import com.obmeren.pdf.function.crop.EnlargeImageView
import com.obmeren.pdf.utils.WordLoadingDialog
import com.obmeren.pdf.utils.getImageOffset
import com.obmeren.pdf.utils.isCropRegionValid
import com.obmeren.pdf.utils.saveToTempDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import open.cv.linecutto.LineCuttoDetector
import unnamed.App
import unnamed.BaseFragment
import unnamed.BillingHelper
import unnamed.ClickThrottle
import unnamed.CropErrorDialog
import unnamed.CropResult
import unnamed.FadeTransitionFactory
import unnamed.DrawableResultTarget
import unnamed.ImageSearchParams
import unnamed.LiveDataBus
import unnamed.OCRHelper
import unnamed.ProxyResultCallback
import unnamed.RecognizeViewModel
import unnamed.ScanQuad
import unnamed.ViewModelLocator
import unnamed.ผ
import unnamed.ฐ
import kotlin.math.roundToInt

class RecognizeFragment : BaseFragment() {

    /**
     * Assigned only when the arguments carry an image path. cropAndRecognize uses it, and it can
     * only be reached from the button wired in that same branch.
     */
    private lateinit var recognizeViewModel: RecognizeViewModel

    /**
     * Used only by the recognize button, through isTooSoon, to drop repeated taps.
     */
    private val clickDebouncer = ClickThrottle(1000)

    /**
     * The bitmap produced in loadImage. Glide displays it, detection reads it and the final crop
     * is cut from it. It stays null until loadImage has decoded the file.
     */
    private var bitmap: Bitmap? = null

    /**
     * The drawn-to-source ratio, set by autoDetectCropRegion once the image is shown (whether or
     * not a page is detected) and passed to getPoints.
     */
    private var scale = 1f

    /**
     * Stays -1 unless the arguments carry an image path. cropAndRecognize uses it to choose which
     * bus channel gets the result.
     */
    private var ocrId = -1

    /**
     * Lazy, so the same dialog instance is shown and later ended by showLoading.
     */
    private val recognizeLoading: WordLoadingDialog by lazy {
        WordLoadingDialog().apply {
            tipsTextRes = pdf.document.scanner.R.string.tips_edit_ocr_recognize_loading
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(pdf.document.scanner.R.layout.fragment_ocr_recognize, container, false)

        // A ConstraintLayout Group applies its visibility to every referenced view, so these three
        // views are shown or hidden together.
        view.findViewById<Group>(R.id.crop_group)?.referencedIds =
            intArrayOf(
                pdf.document.scanner.R.id.default_image_view,
                pdf.document.scanner.R.id.crop_image_view, pdf.document.scanner.R.id.crop_view,
            )

        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the crown follows the current billing state after the user
        // returns from the billing dialog.
        requireView().findViewById<ImageView>(R.id.iv_crown_to_recognize).visibility =
            if (BillingHelper.isBillingEnabled()) View.GONE else View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            closePage()
        }
        view.findViewById<TextView>(R.id.tv_title).text =
            getString(pdf.document.scanner.R.string.ocr_recognize_title)

        view.findViewById<TextView>(R.id.tv_done).visibility = View.GONE

        // Everything below depends on KEY_IMAGE_PATH. Without it, no image is loaded, no view
        // model is fetched and no listeners are set.
        arguments?.let { bundle ->
            val imagePath: String? = bundle.getString(KEY_IMAGE_PATH)
            imagePath?.let {
                ocrId = bundle.getInt(KEY_OCR_ID)
                if (!isDetachedOrNoActivity()) {
                    lifecycleScope.launch {
                        loadImage(imagePath)
                    }
                }

                recognizeViewModel = ViewModelLocator.get(this, RecognizeViewModel::class.java)
                // Starts loading the bean for this id and path. The empty observer below only
                // registers with recognizeBean, and cropAndRecognize reads recognizeBean.value
                // directly.
                recognizeViewModel.getRecognizeBean(ocrId, imagePath)
                recognizeViewModel.recognizeBean.observe(viewLifecycleOwner) {
                }

                val cropView = view.findViewById<CropView>(R.id.crop_view)
                // A non-null point shows the magnifier with a patch cut around it and moves it. A
                // null point hides the magnifier and drops its bitmap.
                cropView.onPointPressedListener = { point: PointF? ->
                    point?.let {
                        val size =
                            resources.getDimension(pdf.document.scanner.R.dimen.crop_image_margin)
                        val x = point.x
                        val y = point.y

                        // The square around the touch has a half-side of crop_image_margin. It is
                        // clamped to the image view on every side. With a margin of 40 and a touch
                        // at (10, 100) the rect is (0, 60, 50, 140), so the patch is 50 wide
                        // instead of 80.
                        val startX = x - size
                        val left = if (startX < 0) 0f else startX
                        val startY = y - size
                        val top = if (startY < 0) 0f else startY

                        val right = minOf(x + size, requireView().findViewById<AppCompatImageView>(R.id.default_image_view).width.toFloat())
                        val bottom = minOf(y + size, requireView().findViewById<AppCompatImageView>(R.id.default_image_view).height.toFloat())

                        val cropRect = Rect(
                            left.roundToInt(), top.roundToInt(),
                            right.roundToInt(), bottom.roundToInt()
                        )

                        // Each press draws the whole default_image_view at its laid-out size into
                        // a new bitmap, so the patch shows exactly what is on screen.
                        val sourceBitmap = Bitmap.createBitmap(
                            requireView().findViewById<AppCompatImageView>(R.id.default_image_view).width,
                            requireView().findViewById<AppCompatImageView>(R.id.default_image_view).height,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(sourceBitmap)
                        requireView().findViewById<AppCompatImageView>(R.id.default_image_view)
                            .draw(canvas)

                        // Because of the clamping above, the rect stays inside the snapshot's
                        // bounds.
                        val targetBitmap = Bitmap.createBitmap(
                            sourceBitmap,
                            cropRect.left,
                            cropRect.top,
                            cropRect.width(),
                            cropRect.height()
                        )

                        val enlargeImageView =
                            requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view)
                        enlargeImageView.setImageBitmap(targetBitmap)
                        enlargeImageView.visibility = View.VISIBLE
                    } ?: run {
                        requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view).apply {
                            visibility = View.GONE
                            setImageBitmap(null)
                        }
                    }
                    point?.let {
                        val touchX = point.x
                        val touchY = point.y
                        val enlargeImageView =
                            requireView().findViewById<EnlargeImageView>(R.id.enlarge_image_view)
                        val enlargeImageViewParams =
                            enlargeImageView.layoutParams as ConstraintLayout.LayoutParams
                        // True when the touch lies lower than one third of crop_view's height.
                        val topIn1_3 =
                            touchY > requireView().findViewById<CropView>(R.id.crop_view).height / 3f
                        val stickStart =
                            touchX < requireView().findViewById<CropView>(R.id.crop_view).width / 2f
                        // in the top third, the magnifier is docked to the side away from the touch
                        if (topIn1_3) {
                            enlargeImageViewParams.ผ = ConstraintLayout.LayoutParams.PARENT_ID
                            enlargeImageViewParams.ฐ =
                                ConstraintLayout.LayoutParams.UNSET
                        } else if (stickStart) {
                            enlargeImageViewParams.ผ =
                                ConstraintLayout.LayoutParams.UNSET
                            enlargeImageViewParams.ฐ = ConstraintLayout.LayoutParams.PARENT_ID
                        } else {
                            enlargeImageViewParams.ผ = ConstraintLayout.LayoutParams.PARENT_ID
                            enlargeImageViewParams.ฐ =
                                ConstraintLayout.LayoutParams.UNSET
                        }
                        // The layout params are assigned back so that the changed constraints take
                        // effect.
                        enlargeImageView.layoutParams = enlargeImageViewParams
                    }
                }

                // The billing check runs first, then the throttle, then region validity. A user
                // without billing therefore always gets the billing dialog and never reaches the
                // crop.
                view.findViewById<RippleButton>(R.id.btn_recognize).setOnClickListener{
                    if (!BillingHelper.isBillingEnabled()) {
                        BillingHelper.showBillingDialog(
                            context ?: App.getContext(), "ocr_recognize_form_crop_to_premium"
                        )
                        return@setOnClickListener
                    }

                    if (clickDebouncer.isTooSoon(it)) {
                        return@setOnClickListener
                    }
                    // scale is still 1f if autoDetectCropRegion has not run yet.
                    val points = cropView.getPoints(scale)
                    val cropPoints: Array<Point> = points.toTypedArray()
                    // An invalid region only opens the error dialog, and nothing is cropped.
                    if (!cropPoints.isCropRegionValid) {
                        val view = CropErrorDialog(it.context)
                        view.setTitle(getString(pdf.document.scanner.R.string.crop_region_error_title))
                        view.setMessage(getString(pdf.document.scanner.R.string.crop_region_error_desc))
                        view.setButton(getString(pdf.document.scanner.R.string.crop_region_error_btn))
                        view.show()
                    } else {
                        // Runs cropAndRecognize on lifecycleScope with the Main dispatcher. The
                        // first lambda ends the loading dialog and returns the error's text.
                        Threads.ปะ(
                            lifecycleScope, Dispatchers.Main, { e ->
                                showLoading(false)
                                e.toString()
                            }) {
                            cropAndRecognize(cropPoints, points)
                        }
                    }
                }
            }

        }
    }

    /**
     * Showing adds the dialog under childFragmentManager with a fixed tag. Hiding calls
     * endProgressSmooth instead of dismissing it.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            recognizeLoading.show(childFragmentManager, "recognize_loading")
        } else {
            recognizeLoading.endProgressSmooth(null)
        }
    }

    private fun isDetachedOrNoActivity(): Boolean {
        return activity == null || isDetached
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private suspend fun cropAndRecognize(cropPointsArray: Array<Point>, points: List<Point>) {
        // The dialog stays up until the OCR callback or the error lambda in the click handler ends
        // it.
        showLoading(true)
        // The crop and the file write run on the IO dispatcher. The block yields the saved path,
        // which becomes both the OCR input and the posted result.
        val cropPath: String = withContext(Dispatchers.IO) {
            val croppedBitmap = LineCuttoDetector.crop(bitmap, cropPointsArray)
            croppedBitmap.saveToTempDir()
        }

        // The Boolean is ignored. The page is closed before the CropResult is posted, and both
        // channels receive the same path and corner array.
        val callback: (Boolean) -> Unit = {
            showLoading(false)
            closePage()
            if (ocrId != -1) {
                val bus =
                    LiveDataBus.get().with("jassjhbeuyhbhbcu_jakjkjeg_history")
                bus.value =
                    CropResult(cropPath, cropPointsArray)
            } else {
                val bus = LiveDataBus.get().with("jassjhbeuyhbhbcu_jakjkjeg")
                bus.value =
                    CropResult(cropPath, cropPointsArray)
            }
        }

        // Index 0 becomes rightPoint, 1 topPoint, 2 leftPoint and 3 bottomPoint. points[3] needs
        // at least four entries.
        val quad = ScanQuad()
        quad.rightPoint = points[0]
        quad.topPoint = points[1]
        quad.leftPoint = points[2]
        quad.bottomPoint = points[3]

        val selectedLangs = recognizeViewModel.selectedLangs

        val params = ImageSearchParams().apply {
            // The !! throws if the bean has not been loaded yet. The original image travels as
            // extraSrcPath and the cropped file as imagePath.
            extraSrcPath = recognizeViewModel.recognizeBean.value!!.imagePath
            this.imagePath = cropPath
            languageHints = selectedLangs
            searchBox = quad
        }
        // The callback is assigned before startOcr, so it is in place when a result comes back.
        recognizeViewModel.ocrProxy?.callback = ProxyResultCallback(callback)
        OCRHelper.startOcr(
            recognizeViewModel.getApplication(), params
        )
    }

    private suspend fun loadImage(inImagePath: String?) {
        // The file is decoded on the IO dispatcher. The rest of loadImage continues on the
        // dispatcher that launched it.
        val unrotatedBitmap: Bitmap? = withContext(Dispatchers.IO) {
            BitmapFactory.decodeFile(inImagePath)
        }
        bitmap = Threads.ปศท(
            unrotatedBitmap, Threads.ภห(
                inImagePath
            )
        )

        // requestManagerRetriever.get(this) ties the Glide request to this fragment's lifecycle.
        val requestBuilder = Glide.get(requireActivity()).requestManagerRetriever
            .get(this)
            .load(bitmap)
        requestBuilder.transition(
            DrawableResultTarget().apply {
                transition(FadeTransitionFactory(100, false))
            })
        requestBuilder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning true stops Glide from passing the failure on to the target.
                return true
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?,
                target: Target<Drawable>?, dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // onResourceReady returns true, which stops Glide from setting the drawable on the
                // target. That is why the drawable is set here by hand on both image views.
                if (!isDetachedOrNoActivity()) {
                    requireView().findViewById<CropImageView>(R.id.crop_image_view).setImageDrawable(resource)
                    requireView().findViewById<AppCompatImageView>(R.id.default_image_view).setImageDrawable(
                        resource
                    )
                    // update view size and padding
                    val cropView = requireView().findViewById<CropView>(R.id.crop_view)
                    val cropImageView = requireView().findViewById<CropImageView>(R.id.crop_image_view)
                    val point: PointF = cropImageView.getImageOffset()
                    // The image offset inside crop_image_view plus its padding becomes crop_view's
                    // padding. For example, an offset of (0, 120) with 16 px padding on each side
                    // gives padding (16, 136, 16, 136), so the frame lines up with the drawn
                    // image.
                    val x = point.x.toInt() + cropImageView.paddingStart
                    val y = point.y.toInt() + cropImageView.paddingTop
                    cropView.setPadding(x, y, x, y)
                    cropView.layoutFrame()
                    // Detection runs off the main thread once the image is laid out. It needs the
                    // drawable that was just set on crop_image_view, and the size it is shown at.
                    cropImageView.doOnLayout {
                        // Runs on the IO dispatcher. autoDetectCropRegion switches back to Main
                        // itself before touching crop_view.
                        lifecycleScope.launch(Dispatchers.IO) {
                            autoDetectCropRegion()
                        }
                    }
                }
                return true
            }
        })
        requestBuilder.into(requireView().findViewById<CropImageView>(R.id.crop_image_view))
    }

    private suspend fun autoDetectCropRegion() {
        // If the fragment has no view anymore, the drawable check below ends detection.
        val imageView = view?.findViewById<CropImageView>(R.id.crop_image_view)
        val drawable = imageView?.drawable
        // Detection needs a drawn bitmap, so any other drawable type ends detection here.
        if (drawable !is BitmapDrawable) return

        val drawBitmap = drawable.bitmap ?: return
        // Ratio of the width the image is shown at to the decoded source width, whether or not a
        // page is detected below. For example, a 1080 px source shown 720 px wide gives 0.6667, so
        // a detected point (900, 300) becomes (600, 200). A null source divides by 1.
        val scale = (imageView.width - 2 * imageView.getImageOffset().x) / (bitmap?.width ?: 1)
        this@RecognizeFragment.scale = scale

        // Detection reads the source bitmap, so the points it returns are in source pixels until
        // they are scaled below.
        val points = LineCuttoDetector.detect(bitmap)
        points?.filterNotNull()?.toTypedArray()?.let {
            // With fewer than four non-null points, the crop view keeps its existing corners.
            if (it.size < 4) return

            // Mutates the detector's Point objects in place, so the same instances go on to
            // setCropPoints.
            fun Point.scale() {
                x = (x * scale).roundToInt()
                y = (y * scale).roundToInt()
            }

            val point0 = it[0]
            point0.scale()
            val point1 = it[1]
            point1.scale()
            val point2 = it[2]
            point2.scale()
            val point3 = it[3]
            point3.scale()

            // The sum covers every returned point, including any beyond the first four.
            var sumX = 0
            var sumY = 0
            for (point in it) {
                sumX += point.x
                sumY += point.y
            }
            // Skips near-empty results. For example, four scaled corners at (1, 1) sum to 4 and 4,
            // so no corners are set; one corner at (5, 0) makes sumX 5 and detection goes on.
            if (sumX <= 4 && sumY <= 4) return

            // setCropPoints touches the view, so this part runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                val cropView = view?.findViewById<CropView>(R.id.crop_view)
                cropView?.setCropPoints(
                    point0, point1, point2, point3
                )
            }
        }
    }

    companion object {
        private const val KEY_IMAGE_PATH = "key_image_path"
        private const val KEY_OCR_ID = "key_ocr_id"

        /**
         * The only way shown here to pass the path and id that onViewCreated reads back.
         */
        fun newInstance(imagePath: String, ocrId: Int): Fragment {
            return RecognizeFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_IMAGE_PATH, imagePath)
                    putInt(KEY_OCR_ID, ocrId)
                }
            }
        }
    }
}
