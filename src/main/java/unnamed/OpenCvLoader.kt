/*
 * Reports OpenCV loading outcomes to a BaseLoaderCallback as the numeric statuses it documents.
 * The three dialog listeners close their dialog and then end the callback's activity. The engine
 * connector retries loading the native library once the manager service binds, and installEngine
 * opens the manager's store page.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder

/**
 * Told how loading OpenCV went: 0 loaded, 2 the OpenCV Manager could not be installed, 3 its
 * install was cancelled, 4 the manager is incompatible, anything else a failed start.
 */
abstract class BaseLoaderCallback(protected val activity: Activity) {
    abstract fun onManagerConnected(status: Int)

    /** Ends the screen that cannot run without OpenCV. */
    fun finish() {
        activity.finish()
    }
}

/** OK on "Package installation failed!": the screen cannot go on. */
class OpenCvInstallFailedListener(private val callback: BaseLoaderCallback) : DialogInterface.OnClickListener {
    /**
     * The dialog is dismissed before the activity ends, so it does not stay attached to a
     * finishing window.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback.finish()
    }
}

/** OK on "OpenCV Manager service is incompatible": the screen cannot go on. */
class OpenCvManagerIncompatibleListener(private val callback: BaseLoaderCallback) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback.finish()
    }
}

/** OK on "OpenCV was not initialised correctly": the screen cannot go on. */
class OpenCvInitErrorListener(private val callback: BaseLoaderCallback) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback.finish()
    }
}

/**
 * The connection to the OpenCV Manager app, used when the app could not load OpenCV's native
 * library itself: once the manager is bound the library is looked for again (the manager installs
 * it), and [callback] hears 0 when it loads, 255 when it still does not.
 */
class OpenCvEngineConnector(
    val version: String,
    val activity: Activity,
    val callback: BaseLoaderCallback
) {
    val mEngineConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val loaded = try {
                // An UnsatisfiedLinkError, which is an Error and not an Exception, signals that
                // the library is still missing, so only that error is caught.
                System.loadLibrary("opencv_java3")
                true
            } catch (e: UnsatisfiedLinkError) {
                false
            }
            // 255 is none of the listed codes, so the callback handles it as a failed start.
            callback.onManagerConnected(if (loaded) 0 else 255)
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    companion object {
        /** Sends the user to the store page of the OpenCV Manager; 2 when no store can open it. */
        @JvmStatic
        fun installEngine(activity: Activity, callback: BaseLoaderCallback) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.opencv.engine"))
            try {
                // Nothing is reported when the store page opens. An ActivityNotFoundException
                // means no installed app handles the market: scheme.
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                callback.onManagerConnected(2)
            }
        }
    }
}
