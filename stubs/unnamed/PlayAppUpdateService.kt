// Stands in for Google Play's in-app update service (Play Core's AppUpdateManager, its task and
// listener types, AppUpdateInfo and AppUpdateType), which talks to the Play Store app over a
// binder. This host has no Play Store, so the update check answers what a store with nothing newer
// answers: the installed version is current (availability 1, no update flow allowed). Only a
// test's own call (UpdateManager.storeOffer) puts an update on offer.
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor

/** What a task listener without an executor runs on: the main thread. */
private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

fun interface UpdateSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface UpdateFailureListener {
    fun onFailure(e: Exception)
}

fun interface UpdateTaskListener<T> {
    fun onComplete(task: UpdateTask<T>)
}

/** A result that comes later; listeners added after it came run at once (on their executor). */
class UpdateTask<T> {
    private val lock = Any()
    private var complete = false
    private var result: T? = null
    var exception: Exception? = null
        private set
    private val waiting = ArrayList<Runnable>()

    fun isComplete(): Boolean = synchronized(lock) { complete }
    fun isSuccessful(): Boolean = synchronized(lock) { complete && exception == null }
    fun getInfo(): T? = synchronized(lock) { result }

    fun setResult(value: T) = finish(value, null)
    fun setException(e: Exception) = finish(null, e)

    private fun finish(value: T?, e: Exception?) {
        val toRun: List<Runnable>
        synchronized(lock) {
            check(!complete) { "task already complete" }
            complete = true
            result = value
            exception = e
            toRun = ArrayList(waiting)
            waiting.clear()
        }
        toRun.forEach { it.run() }
    }

    private fun whenDone(executor: Executor, action: () -> Unit): UpdateTask<T> {
        val r = Runnable { executor.execute { action() } }
        val now = synchronized(lock) { if (complete) true else { waiting.add(r); false } }
        if (now) r.run()
        return this
    }

    fun addOnSuccessListener(listener: UpdateSuccessListener<in T>) = addOnSuccessListener(mainThread, listener)
    fun addOnSuccessListener(executor: Executor, listener: UpdateSuccessListener<in T>) = whenDone(executor) {
        @Suppress("UNCHECKED_CAST")
        if (isSuccessful()) listener.onSuccess(getInfo() as T)
    }

    fun addOnFailureListener(listener: UpdateFailureListener) = addOnFailureListener(mainThread, listener)
    fun addOnFailureListener(executor: Executor, listener: UpdateFailureListener) = whenDone(executor) {
        exception?.let { listener.onFailure(it) }
    }

    fun addOnCompleteListener(listener: UpdateTaskListener<T>) = addOnCompleteListener(mainThread, listener)
    fun addOnCompleteListener(executor: Executor, listener: UpdateTaskListener<T>) = whenDone(executor) {
        listener.onComplete(this)
    }
}

/** The update types: 0 flexible, 1 immediate. */
class AppUpdateType private constructor(val value: Int) {
    companion object {
        const val FLEXIBLE = 0
        const val IMMEDIATE = 1

        @JvmStatic
        fun of(type: Int): AppUpdateType {
            require(type == FLEXIBLE || type == IMMEDIATE) { "unknown update type $type" }
            return AppUpdateType(type)
        }
    }
}

/**
 * The store's answer for one package. updateAvailability: 1 none, 2 available, 3 an update flow is
 * already running. installStatus: 0 unknown, 2 downloading, 11 downloaded... flows holds the intent
 * of each update type the store allows.
 */
class AppUpdateInfo2(
    val packageName: String,
    private val availableVersionCode: Int,
    private val updateAvailability: Int,
    private val installStatus: Int,
    private val flows: Map<Int, PendingIntent> = emptyMap(),
) {
    fun getAvailableVersionCode(): Int = availableVersionCode
    fun getUpdateAvailability(): Int = updateAvailability
    fun getInstallStatus(): Int = installStatus
    fun installStatus(): Int = installStatus

    /** The flow's intent when the type is allowed, else null. */
    fun isUpdateTypeAllowed(type: AppUpdateType): PendingIntent? = flows[type.value]
}

/** The app's client of the store's update service. */
class UpdateManager(private val context: Context) {
    private val listeners = CopyOnWriteArraySet<InstallStateListener>()

    fun registerListener(listener: InstallStateListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: InstallStateListener) {
        listeners.remove(listener)
    }

    /** Asks the store what it has for this package. */
    val appUpdateInfo: UpdateTask<AppUpdateInfo2>
        get() {
            val task = UpdateTask<AppUpdateInfo2>()
            val offer = storeOffer
            val info = if (offer != null && offer.packageName == context.packageName) offer
            else AppUpdateInfo2(context.packageName, 0, 1, 0)
            mainThread.execute { task.setResult(info) }
            return task
        }

    /** Starts the store's update screen for the chosen type; false when the type is not allowed. */
    fun startUpdate(info: AppUpdateInfo2, updateType: Int, activity: Activity, requestCode: Int): Boolean {
        val flow = info.isUpdateTypeAllowed(AppUpdateType.of(updateType)) ?: return false
        activity.startIntentSenderForResult(flow.intentSender, requestCode, null, 0, 0, 0)
        return true
    }

    /** Installs a downloaded update; nothing was downloaded through this host, so it fails. */
    fun completeUpdate(): UpdateTask<Void?> {
        val task = UpdateTask<Void?>()
        mainThread.execute { task.setException(IllegalStateException("no downloaded update to install")) }
        return task
    }

    companion object {
        /** The update the store offers; null, no update. Set only by a test. */
        @JvmField
        @Volatile
        var storeOffer: AppUpdateInfo2? = null
    }
}

/** Builds the update clients for one application context. */
class UpdateComponent(holder: ContextHolder2) {
    val appUpdateManagerFactory = Factory(holder.context)

    class Factory(private val context: Context) {
        fun create(): UpdateManager = UpdateManager(context)
    }
}
