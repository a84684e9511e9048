/*
 * Reports to the Umeng push agent each time any activity is created, as application activity
 * lifecycle callbacks; every other lifecycle step is ignored.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.umeng.message.PushAgent

/** Tells Umeng push of each activity's start, as its statistics need. */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // This runs once per activity created, including an activity that is re-created, not once
        // per process.
        PushAgent.getInstance(activity).onAppStart()
    }

    /**
     * The remaining callbacks are abstract in the interface, so each must be overridden, and each
     * does nothing.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
