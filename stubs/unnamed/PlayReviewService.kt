// Stands in for Google Play's in-app review service (Play Core's ReviewManager, its binder client
// and connection to the Play Store, ReviewInfo, the task completion source, the result receiver of
// the review screen and the play-core logger). This host has no Play Store: a review request is
// answered the way the store answers when it has no review screen to show, with a ReviewInfo that
// carries no confirmation intent, so the flow completes and nothing is shown.
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log

/** The play-core logger: one tag per component, messages in String.format form. */
class TaskExecutor(private val tag: String) {
    fun log(priority: Int, format: String, vararg args: Any?) {
        Log.println(priority, "PlayCore", "$tag : " + String.format(format, *args))
    }

    fun error(e: Throwable?, format: String, vararg args: Any?) {
        Log.e("PlayCore", "$tag : " + String.format(format, *args), e)
    }
}

/** A result of the review service; confirmation is the store's review screen, null without one. */
class ReviewInfo(private val confirmation: PendingIntent?) {
    fun ว(): PendingIntent? = confirmation
}

/** Completes one task. */
class TaskSource<T> {
    val task = UpdateTask<T>()

    fun complete(value: T) = task.setResult(value)
    fun fail(e: Exception) = task.setException(e)
}

/** A request queued to the store's service; execute runs once the service is bound. */
abstract class ServiceRequest(val source: TaskSource<*>?) : Runnable {
    abstract fun execute()

    override fun run() {
        execute()
    }
}

/** The binder callback base the review request answers through. */
abstract class InstallCallbackBase

/** What the store's review service answers on this host: no review screen (see the file head). */
class StoreReviewService {
    @Throws(android.os.RemoteException::class)
    fun requestReview(packageName: String, args: Bundle, callback: InstallRequestListener) {
        callback.tag.log(4, "onGetLaunchReviewFlowInfo(%s)", packageName)
        @Suppress("UNCHECKED_CAST")
        (callback.listener as TaskSource<ReviewInfo?>).complete(ReviewInfo(null))
    }
}

/** The app's client of the store's review service. */
class ReviewClient(context: Context) {
    @JvmField
    val packageName: String = context.packageName
    @JvmField
    val connection = Connection()
    val dispatcher = Dispatcher()

    class Connection {
        @JvmField
        val service = StoreReviewService()
    }

    /** Runs requests one after another on the main thread, as the bound service would answer. */
    class Dispatcher {
        private val handler = Handler(Looper.getMainLooper())
        fun enqueue(request: ServiceRequest) {
            handler.post(request)
        }
    }

    companion object {
        @JvmField
        val LOGGER = TaskExecutor("ReviewService")
    }
}

/** The review manager the rate prompt builds for one activity. */
class ReviewService(context: Context) {
    val manager = ReviewClient(context)
    val handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmField
        val logger = TaskExecutor("ReviewService")
    }
}

/** The rate prompt's in-app review state: its manager and the ReviewInfo the request returned. */
class ReviewFlow(val activity: Activity) {
    val reviewManager = ReviewService(activity)
    var reviewInfo: ReviewInfo? = null
}

/** Receives the review screen's end and completes the launch task. */
class ReviewResultReceiver(handler: Handler?, private val source: TaskSource<Void?>) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        source.complete(null)
    }
}

object ReviewArgs {
    @JvmStatic
    fun create(type: String): Bundle = Bundle().apply { putString("review_type", type) }
}
