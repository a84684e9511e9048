/*
 * Binds the camera use cases held by a CameraController4 to the view finder's lifecycle and keeps
 * their rotation in step with the device. run() waits for the CameraController2 future and stores
 * its result on the controller. It returns early if that result, the preview or the selector is
 * missing. Otherwise it posts the binding work to controller.executor, which then calls
 * stateLiveData.
 */
package unnamed

import android.util.Rational
import android.view.OrientationEventListener
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner

class CameraBindTask(val controller: CameraController4) : Runnable {
    override fun run() {
        val cameraFuture = CameraController2.getInstance(controller.viewFinder.context)
        // get() blocks this thread until the future completes, so the listener added at the end
        // finds it already done.
        controller.previewUseCase = cameraFuture.get()
        val provider = controller.previewUseCase
        val preview = controller.videoRecorder
        val cameraSelector = controller.captureState
        if (provider == null || preview == null || cameraSelector == null) {
            return
        }
        val imageCapture = controller.imageCapture
        // The preview is always first; image capture and cameraControl are appended only when
        // present, so the list holds one to three use cases.
        val useCases = ArrayList<UseCase>().apply {
            add(preview)
            imageCapture?.let { add(it) }
        }
        val cameraControl = controller.cameraControl
        if (cameraControl != null) {
            useCases.add(cameraControl)
        }
        val listener = Runnable {
            controller.orientationListener = object : OrientationEventListener(controller.viewFinder.context) {
                override fun onOrientationChanged(param1Int: Int) {
                    // Maps the listener's degrees to a rotation step from 0 to 3. For example, 100
                    // gives 3, 180 gives 2 and 270 gives 1, while 0–44, 315–359 and the unknown
                    // value -1 give 0.
                    val i = when (param1Int) {
                        45..134 -> 3
                        135..224 -> 2
                        225..314 -> 1
                        else -> 0
                    }
                    imageCapture?.setTargetRotation(i)
                    // The matrix is recomputed only when cameraControl reports a rotation change
                    // and has a camera to compute from.
                    if (cameraControl?.isRotationChanged(i) == true) {
                        cameraControl.cameraInternal()?.let { cameras ->
                            cameraControl.rotationState.matrix = cameraControl.calculateMatrix(cameras)
                        }
                    }
                }
            }
            controller.orientationListener?.enable()
            // An explicit viewport wins, then the view finder's own. Only when both are null is
            // one built from the view's size, e.g. 1080x1920 gives Rational(1080, 1920).
            var viewport = controller.fileNamer ?: controller.viewFinder.viewPort
            if (viewport == null) {
                val width = controller.viewFinder.width
                val height = controller.viewFinder.height
                val aspectRatio = Rational(width, height)
                val rotation: Int = controller.viewFinder.display.rotation
                AppCompatDelegateImpl.ConfigurationImplApi17.ฐ(aspectRatio, "The crop aspect ratio must be set.")
                viewport = ViewPort(1, aspectRatio, rotation, 0)
            }
            preview.setSurfaceProvider(controller.viewFinder.surfaceProvider)
            AppCompatDelegateImpl.ConfigurationImplApi17.อ(useCases.isNotEmpty(), "UseCase must not be empty.")
            // The view finder's context must be a LifecycleOwner, or this cast throws.
            controller.imageSaver = provider.bindToLifecycle(
                controller.viewFinder.context as LifecycleOwner, cameraSelector, viewport, *useCases.toTypedArray()
            )
            controller.stateLiveData?.invoke()
        }
        cameraFuture.addListener(listener, controller.executor)
    }
}
