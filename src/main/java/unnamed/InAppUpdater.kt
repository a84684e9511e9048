/*
 * Wraps a Play Core AppUpdateManager and republishes its install-state callbacks through LiveData.
 * The constructor builds a shared UpdateComponent once per process under a lock and takes its
 * manager from that component's factory. onStateUpdate posts each state to stateLiveData, wrapped
 * so that missing values read as defaults. showRestartSnackbar attaches an observer and, when
 * updateInfo reports status 11, shows a snackbar whose action calls completeUpdate. close detaches
 * the listener and the observer, and logEvent sends an "inappupdate" analytics record.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.R as MaterialR
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import pdf.document.scanner.R

class InAppUpdater(val context: Context) : InstallStateListener, AutoCloseable {
    @JvmField
    val appUpdateManager: AppUpdateManager
    /**
     * Written through postValue in onStateUpdate and read by observers on the main thread.
     */
    @JvmField
    val stateLiveData: MutableLiveData<InstallStateWrapper> =
        MutableLiveData<InstallStateWrapper>()
    /**
     * Remembers the last observer passed to showRestartSnackbar so that close can remove it.
     */
    @JvmField
    var stateObserver: Observer<InstallStateWrapper>? = null
    @JvmField
    var updateInfo: AppUpdateInfo? = null

    init {
        // The lock on ActivityTracker's class makes concurrent constructors share one component.
        // It is built from the application context, or from the given context only when
        // getApplicationContext returns null.
        val component = synchronized(ActivityTracker::class.java) {
            if (ActivityTracker.component == null) {
                val ctx = if ((context.getApplicationContext() != null)) {
                    context.getApplicationContext()
                } else {
                    context
                }
                val holder = ContextHolder2(ctx)
                ActivityTracker.bind(
                    holder, ContextHolder2::class.java
                )

                ActivityTracker.component = UpdateComponent(
                    holder
                )
            }
            return@synchronized ActivityTracker.component
        }
        this.appUpdateManager = component!!.appUpdateManagerFactory.create()
    }

    fun showRestartSnackbar(
        compatActivity: ComponentActivity,
        observer: Observer<InstallStateWrapper>? = null
    ) {
        // The observer is bound to the activity's lifecycle and is registered even when no
        // snackbar is shown below.
        if (observer != null) {
            stateObserver = observer
            stateLiveData.observe(compatActivity, observer)
        }
        // Returns without any UI when updateInfo is null or its install status is anything other
        // than 11.
        if (updateInfo?.installStatus() != 11) {
            return
        }
        var androidContent: View? =
            compatActivity.findViewById<ViewGroup>(android.R.id.content)
        val resourceIdForMessage = R.string.inapp_update_downloaded
        val textToShow =
            androidContent!!.getResources().getText(resourceIdForMessage)
        // Walk up to a CoordinatorLayout or the content frame; otherwise the last FrameLayout met is used
        var snackbarParent: ViewGroup? = null
        // The walk starts at the content view. A CoordinatorLayout ends it at once, and the usual
        // content FrameLayout matches the id check on the first pass. Only a content view of some
        // other type sends the walk up through its ancestors.
        do {
            if (androidContent is CoordinatorLayout) {
                snackbarParent = androidContent
                break
            }
            if (androidContent is FrameLayout) {
                if (androidContent.id == android.R.id.content) {
                    snackbarParent = androidContent
                    break
                }
                snackbarParent = androidContent
            }
            val viewParent = androidContent!!.parent
            androidContent = if (viewParent is View) viewParent else null
        } while (androidContent != null)
        if (snackbarParent == null) {
            throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
        }
        // Indefinite length keeps the message on screen until it is dismissed or its action is
        // pressed.
        val snackbar = Snackbar.make(snackbarParent, textToShow, Snackbar.LENGTH_INDEFINITE)
        // Pressing the action asks the manager to finish installing the downloaded update.
        val restartListener = View.OnClickListener { view: View? ->
            appUpdateManager.completeUpdate()
        }
        if (!TextUtils.isEmpty("RESTART")) {
            snackbar.setAction("RESTART", restartListener)
        }
        // Queue the snackbar for display
        snackbar.show()
    }

    override fun close() {
        appUpdateManager.unregisterListener(this)
        if (stateObserver != null) stateLiveData.removeObserver(
            (stateObserver)!!
        )
        // Because the field is cleared after removal, a second close only repeats the unregister
        // call.
        stateObserver = null
    }

    fun logEvent(
        event: String,
        reason: Exception? = null,
        additionalInfo: Map<String, String>? = null
    ) {
        // For example, logEvent("download", IOException("timeout")) gives action=download and
        // error=download:timeout. additionalInfo is merged last, so any "action" or "error" keys
        // in it replace those entries.
        val properties = hashMapOf(
            "action" to event
        )
        if (reason != null) {
            properties.put("error", event + ":" + reason.message)
        }
        if (additionalInfo != null && !additionalInfo.isEmpty()) {
            properties.putAll(additionalInfo)
        }
        // Keys and values are trimmed as they are copied into the record's attributes, and the
        // attribute map is created if the record has none before the record is sent.
        AnalyticsSdk.EventRecord("inappupdate".toString()).apply {
            if (properties.isNotEmpty()) {
                val attributes: MutableMap<String, String>
                if (this.attributes == null) {
                    attributes = hashMapOf<String, String>()
                    this@apply.attributes = attributes
                } else {
                    attributes = this@apply.attributes!!
                }
                for (e in properties.entries) {
                    val member = e.key.trim().toString()
                    val value = e.value.trim().toString()
                    attributes.put(member, value)
                }
            }
        }.send()
    }

    /**
     * Null-tolerant view of an InstallState. With no wrapped state, or a null package name, the
     * getters return "" or 0 instead of failing.
     */
    class InstallStateWrapper : InstallState {
        val wrappedState: InstallState?

        constructor(wrappedState: InstallState?) {
            this.wrappedState = wrappedState
        }

        override fun packageName(): String? {
            var value: String? = ""
            if (wrappedState != null) {
                value = wrappedState.packageName()
                if (value == null) {
                    value = ""
                }
            }

            return value
        }

        override fun bytesDownloaded(): Long {
            var orDefaultValue = 0L
            if (wrappedState != null) {
                orDefaultValue = wrappedState.bytesDownloaded()
            }
            return orDefaultValue
        }

        override fun installErrorCode(): Int {
            var orDefaultValue = 0
            if (wrappedState != null) {
                orDefaultValue = wrappedState.installErrorCode()
            }
            return orDefaultValue
        }

        override fun totalBytesToDownload(): Long {
            var orDefaultValue = 0L
            if (wrappedState != null) {
                orDefaultValue = wrappedState.totalBytesToDownload()
            }
            return orDefaultValue
        }

        override fun installStatus(): Int {
            var orDefaultValue = 0
            if (wrappedState != null) {
                orDefaultValue = wrappedState.installStatus()
            }
            return orDefaultValue
        }
    }

    override fun onStateUpdate(state: InstallState) {
        val msg = "onStateUpdate: " + state
        // postValue can be called off the main thread. If several states arrive before the main
        // thread runs, observers see only the latest one.
        stateLiveData.postValue(InstallStateWrapper(state))
    }


    companion object {
        /**
         * Fully qualified class name, usable as a log tag.
         */
        @JvmField
        val TAG: String = InAppUpdater::class.java.getName()

        /** logEvent for callers that pass every argument; the mask is not read. */
        @JvmStatic
        fun trackEvent(updater: InAppUpdater, event: String, reason: Exception?, additionalInfo: Map<String, String>?, mask: Int) {
            updater.logEvent(event, reason, additionalInfo)
        }

        /** showRestartSnackbar for callers that pass every argument; the mask is not read. */
        @JvmStatic
        fun showRestartSnackbar(updater: InAppUpdater, activity: ComponentActivity, observer: Observer<InstallStateWrapper>?, mask: Int) {
            updater.showRestartSnackbar(activity, observer)
        }
    }
}
