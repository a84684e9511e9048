/*
 * Wires camera exposure and tap-to-focus controls into the capture screen, and installs a frame
 * analyzer for auto-shot edge detection. When the capture's camera state is available, it maps the
 * brightness bar's 0..1 position onto the device's exposure compensation range. Each tap on the
 * mode view moves and mirrors the brightness bar, resets exposure to the range centre, and starts
 * a focus and metering action at the tapped point. The analyzer either runs quadrangle detection
 * on each frame and animates the crop view to it, or resets that view, depending on whether the
 * auto-shot button is selected.
 */
package com.obmeren.pdf.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.hardware.camera2.CameraCharacteristics
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.util.Preconditions
import androidx.lifecycle.lifecycleScope
import pdf.document.scanner.R
import com.obmeren.pdf.ui.widget.CameraFocusLightBar
import com.obmeren.pdf.ui.widget.ChangeModeView
import com.obmeren.pdf.utils.dpToPxFloat
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import unnamed.AnalyzerAdapter
import unnamed.AnalyzerDispatcher
import unnamed.AppEnvironment
import unnamed.CameraController4
import unnamed.ExposureCameraInfo
import unnamed.FocusBarAnimatorListener
import unnamed.FocusCallback
import unnamed.FocusMeteringAction
import unnamed.ImageProxy
import unnamed.MeteringPoint

class OnViewCreatedLambda3(
    val cameraController4: CameraController4,
    val fragment: CaptureFragment
) : () -> Unit {
    override fun invoke() {
        // Everything up to the analyzer setup is skipped when the image saver, its camera info or
        // its state holder is null.
        cameraController4.imageSaver?.cameraInfo?.cameraStateHolder?.let { exposureState ->
            val exposureCameraInfo = exposureState as ExposureCameraInfo
            synchronized(exposureCameraInfo.lock) {}
            val range = exposureCameraInfo.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)
            val minExposure: Int = range.lower
            val maxExposure: Int = range.upper
            // The steps span the whole range on either side of the bar's resting point. For a
            // range of -12..12: 24 and -24, ev = 12/24 = 0.5, centerEv = 0.
            val maxPositiveExposure = abs(maxExposure) + abs(minExposure)
            val maxNegativeExposure = -(abs(maxExposure) + abs(minExposure))
            val ev = (abs(minExposure).toFloat()) / maxPositiveExposure
            // This is the index sent on each focus tap; it is 0 only for symmetric ranges, e.g.
            // -6..12 gives 6/2 = 3.
            val centerEv = (abs(maxExposure + minExposure)) / 2
            fragment.requireView().findViewById<CameraFocusLightBar>(R.id.camera_focus_light_bar)
                .setBrightnessBarProgressSilent(ev)
            fragment.requireView().findViewById<CameraFocusLightBar>(R.id.camera_focus_light_bar)
                .setBrightnessBarProgress { offset: Float ->
                    val value = offset - ev
                    val exposure = if (value < 0) maxNegativeExposure else maxPositiveExposure
                    val exposureValue = (exposure * abs(value)).roundToInt()
                    cameraController4.imageSaver?.cameraControl?.setExposureCompensationIndex(exposureValue)
                }

            // Every tap first puts the bar back at the resting point, so a new focus starts from
            // the neutral brightness position.
            fragment.requireView().findViewById<ChangeModeView>(R.id.change_mode_view).setCameraFocusListener { x: Float, y: Float ->
                fragment.requireView().findViewById<CameraFocusLightBar>(R.id.camera_focus_light_bar)
                    .setBrightnessBarProgressSilent(ev)

                val bar = fragment.requireView().findViewById<CameraFocusLightBar>(R.id.camera_focus_light_bar)
                // Lay the bar out on the left of the tap when it would not fit on the right of the screen.
                val metrics = DisplayMetrics()
                (AppEnvironment.appContext!!.getSystemService("window") as WindowManager).defaultDisplay
                    .getMetrics(metrics)
                // For example, on a 1080 px wide screen at 3 px per dp, a tap at x = 900 gives 249
                // + 900 > 1080, so the bar is mirrored.
                bar.isFlipped = dpToPxFloat(83f) + x > metrics.widthPixels.toFloat()
                if (bar.isFlipped) {
                    // When mirrored, the touch area, track and icon sit at the right end of the
                    // bar's width, just left of the tap, with offsetX shifting drawing by the same
                    // amount.
                    bar.touchRect.left = 0f
                    bar.touchRect.right = bar.width - dpToPxFloat(80f)
                    bar.topBarRect.right = bar.width - dpToPxFloat(80f) - dpToPxFloat(19f)
                    bar.topBarRect.left = bar.topBarRect.right - dpToPxFloat(1f)
                    bar.bottomBarRect.left = bar.topBarRect.left
                    bar.bottomBarRect.right = bar.topBarRect.right
                    bar.iconRect.right = bar.width - dpToPxFloat(80f) - dpToPxFloat(8f)
                    bar.iconRect.left = bar.iconRect.right - dpToPxFloat(24f)
                    bar.offsetX = bar.width - dpToPxFloat(80f)
                } else {
                    // When not mirrored, each rectangle is placed from 80 dp into the bar, so the
                    // parts appear right of the tap.
                    bar.offsetX = 0f
                    bar.touchRect.left = dpToPxFloat(80f)
                    bar.touchRect.right = bar.touchRect.left + dpToPxFloat(8f) + dpToPxFloat(24f) + dpToPxFloat(48f)
                    bar.topBarRect.left = dpToPxFloat(80f) + dpToPxFloat(19f)
                    bar.topBarRect.right = bar.topBarRect.left + dpToPxFloat(1f)
                    bar.bottomBarRect.left = bar.topBarRect.left
                    bar.bottomBarRect.right = bar.topBarRect.right
                    bar.iconRect.left = dpToPxFloat(80f) + dpToPxFloat(8f)
                    bar.iconRect.right = bar.iconRect.left + dpToPxFloat(24f)
                }
                // The rectangles only change fields, so a redraw is needed for the new layout to
                // show.
                bar.invalidate()

                // A tap on the bar itself does not move the focus point.
                val outsideBar: Boolean
                // touchRect is in the bar's own coordinates, so the tap is shifted by the bar's
                // position before the test.
                if (bar.touchRect.contains(x - bar.x, y - bar.y)) {
                    outsideBar = false
                } else {
                    // Places the bar so that the point 42 dp in from its near edge (or from its
                    // far edge when mirrored) falls under the tap.
                    bar.x = x - (if (bar.isFlipped) bar.width - dpToPxFloat(42f) else dpToPxFloat(42f))
                    var top = y - dpToPxFloat(44f)
                    val minTop = dpToPxFloat(29.333334f)
                    val screenMetrics = DisplayMetrics()
                    (AppEnvironment.appContext!!.getSystemService("window") as WindowManager).defaultDisplay
                        .getMetrics(screenMetrics)
                    // The top edge is held between about 29.3 dp from the screen top and 140 dp
                    // plus a third of 80 dp from the bottom, so the bar stays fully on screen.
                    val maxTop = screenMetrics.heightPixels - dpToPxFloat(140f) - dpToPxFloat(80f) * 1 / 3.0f
                    if (top < minTop) {
                        top = minTop
                    } else if (top > maxTop) {
                        top = maxTop
                    }
                    bar.y = top
                    val animatorSet = AnimatorSet()
                    // The bar shrinks from 1.5x to normal size over 300 ms to mark the new focus
                    // point.
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(bar, View.SCALE_X, 1.5f, 1.0f),
                        ObjectAnimator.ofFloat(bar, View.SCALE_Y, 1.5f, 1.0f)
                    )
                    animatorSet.duration = 300L
                    animatorSet.addListener(FocusBarAnimatorListener(bar))
                    animatorSet.start()
                    outsideBar = true
                }

                if (outsideBar) {
                    // A new focus point discards any exposure chosen with the bar.
                    cameraController4.imageSaver?.cameraControl?.setExposureCompensationIndex(centerEv)

                    // Without camera control the focus request is dropped, though the exposure
                    // reset above was already attempted.
                    val cameraControl = cameraController4.imageSaver?.cameraControl ?: return@setCameraFocusListener
                    cameraControl.cancelFocusAndMetering()
                    // The tap is turned into fractions of the viewfinder size, e.g. (540, 960) on
                    // a 1080 x 1920 viewfinder becomes (0.5, 0.5).
                    val point = PointF(
                        x / cameraController4.viewFinder.width.toFloat(),
                        y / cameraController4.viewFinder.height.toFloat()
                    )
                    val meteringPoint = MeteringPoint(point.x, point.y, 0.15f, null)
                    val builder = FocusMeteringAction.Builder(meteringPoint, 7)
                    if (cameraController4.isBound) {
                        builder.addPoint(meteringPoint, 1)
                    }
                    if (cameraController4.isPaused) {
                        builder.addPoint(meteringPoint, 2)
                    }
                    if (cameraController4.meteringAwbEnabled) {
                        builder.addPoint(meteringPoint, 4)
                    }
                    // lastTimestamp is read as a number of seconds; a value below 1 makes
                    // checkArgument throw IllegalArgumentException inside the tap handler.
                    val autoCancelDuration = cameraController4.lastTimestamp
                    Preconditions.checkArgument(
                        autoCancelDuration >= 1L,
                        "autoCancelDuration must be at least 1"
                    )
                    builder.autoCancelDurationMillis = TimeUnit.SECONDS.toMillis(autoCancelDuration)
                    val action = FocusMeteringAction(builder)
                    cameraControl.startFocusAndMetering(action)
                        .addListener(FocusCallback(null), cameraController4.executor)
                }
            }
        }

        val analyzeImage: (ImageProxy) -> Unit = { imageProxy ->
            if (fragment.btnAutoShot?.isSelected == true) {
                // Runs only while the auto-shot button is selected; otherwise the crop view is
                // reset and the frame is released straight away.
                fragment.sendDelayedMessage(102)
                val image = imageProxy.image
                val data = imageProxy.planes[0].buffer.let {
                    // Rewinding makes the copy start at position 0 however far the buffer was read
                    // before.
                    it.rewind()
                    ByteArray(it.remaining()).apply {
                        it.get(this)
                    }
                }

                // Masking with 0xff reads each byte as 0..255 instead of signed, so a byte of -1
                // counts as 255; retryCount holds the mean of the first plane.
                fragment.retryCount = data.map { (it.toInt() and 0xff) }.average().toInt()
                fragment.lifecycleScope.launch {
                    if (image != null) {
                        val rotation = imageProxy.imageInfo.rotationDegrees
                        fragment.detectQuadrangle(image, rotation).let {
                            fragment.adjustView.animateTo(it[0], it[1], it[2], it[3])
                        }
                    }
                    // The frame is closed only after detection and animation finish, so it stays
                    // held for the coroutine's whole run.
                    imageProxy.close()
                }
            } else {
                fragment.adjustView.reset()
                imageProxy.close()
            }
        }

        // Install the analyzer on the image analysis use case.
        cameraController4.cameraControl?.let { imageAnalysis ->
            val executor = cameraController4.executor
            val analyzer = AnalyzerAdapter(analyzeImage)
            // The analyzer lock keeps the holder, dispatcher and subscribed analyzer consistent
            // with each other while they are replaced.
            synchronized(imageAnalysis.analyzerLock) {
                imageAnalysis.analyzerHolder.open()
                val holder = imageAnalysis.analyzerHolder
                val dispatcher = AnalyzerDispatcher(imageAnalysis, analyzer)
                // Listener and executor are set together under the holder's own lock, so frames
                // are never sent to one without the other.
                synchronized(holder.lock) {
                    holder.listener = dispatcher
                    holder.executor = executor
                }
                // notifyActive is called only when no analyzer was subscribed before; replacing an
                // existing analyzer skips it.
                if (imageAnalysis.subscribedAnalyzer == null) {
                    imageAnalysis.notifyActive()
                }
                imageAnalysis.subscribedAnalyzer = analyzer
            }
        }
    }
}
