/*
 * Returns the app's process-wide state to its state at first start so that tests sharing one
 * Robolectric sandbox do not see each other's preferences, flags or context. restart closes MMKV,
 * clears PrefsManager's caches and the start flags of BackgroundStart and JobAssignmentService,
 * then attaches a new App to the test application's base context.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import com.android.absbase.service.JobAssignmentService
import com.tencent.mmkv.MMKV

/** Starts the app's process anew inside Robolectric's sandbox, whose statics outlive one test. */
object TestProcess {
    fun restart(app: Context) {
        MMKV.onExit()
        PrefsManager.initialized = false
        PrefsManager.proxyCache.clear()
        PrefsManager.defaultProxy = null
        // Set at once (not cleared first), since the background threads of the previous start may
        // still read it.
        AppEnvironment.appContext = app
        BackgroundStart.started.set(false)
        // JobAssignmentService keeps its flag in a private static field named "started", so it is
        // reset through reflection on the class.
        JobAssignmentService::class.java.getDeclaredField("started").apply { isAccessible = true }.setBoolean(null, false)
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        // Calling attachBaseContext on a new App runs its startup against the test application's
        // base context.
        attach.invoke(App(), (app as ContextWrapper).baseContext)
    }
}
