/*
 * Keeps a process-wide application Context, and facts derived from it, in a singleton. init stores
 * the first Context it receives and registers lifecycle callbacks that track the resumed activity.
 * When init was never called, initApplicationContext gets the Application through reflection on
 * ActivityThread instead. versionCode and packageName run that fallback first. isDebuggable and
 * isPlayServicesAvailable expect appContext to be set already and throw a NullPointerException
 * through !! when it is not.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException

@SuppressLint("StaticFieldLeak")
object AppEnvironment {

    /**
     * Shared by every reader; it stays null until init or initApplicationContext succeeds.
     */
    @JvmField
    var appContext: Context? = null

    /** The Java getter form the billing files call ([appContext] is a field for the others). */
    fun getAppContext(): Context? = appContext
    /**
     * Cache for isDebuggable, where null means the flag has not been read yet.
     */
    var debuggable: Boolean? = null
    /**
     * The reference is weak so a finished activity can still be collected. It holds an activity
     * only between that activity's onResume and onPause, and is null otherwise.
     */
    var currentActivity: WeakReference<Activity>? = null

    var activityCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                if (activity != null) currentActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Cleared on pause rather than on destroy, so readers see null while one activity
                // hands over to the next.
                currentActivity = null
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }

    @JvmStatic
    val isDebuggable: Boolean
        get() {
            // Read only once: if FLAG_DEBUGGABLE is set in applicationInfo.flags the result is
            // true, otherwise false, and that value is reused for the rest of the process.
            if (debuggable == null) {
                val context = appContext!!
                val appInfo = context.applicationInfo
                debuggable = appInfo != null && (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            }
            return debuggable!!
        }

    /**
     * The first call wins and later ones are ignored. The activity callbacks are registered on the
     * given context when it is the Application, else on its application context.
     */
    fun init(context: Context) {
        if (appContext != null) {
            return
        }
        appContext = context
        ((context as? Application) ?: (context.applicationContext as? Application))?.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    @JvmStatic
    val versionCode: Int
        get() {
            initApplicationContext()
            // Any exception from the package manager, like a null package info, makes the result
            // 0.
            try {
                val packageInfo = appContext!!.packageManager.getPackageInfo(
                    appContext!!.packageName, 1
                )
                if (packageInfo != null) {
                    return packageInfo.versionCode
                }
            } catch (e: Exception) {
            }
            return 0
        }

    val isPlayServicesAvailable: Boolean
        get() = ProcessNameUtils.isMainProcess(appContext!!)

    val packageName: String
        get() {
            initApplicationContext()
            return appContext!!.packageName
        }

    /**
     * Acts only while appContext is null, so it never replaces a context already given to init.
     */
    fun initApplicationContext() {
        if (appContext == null) {
            var app: Application? = null
            try {
                // Each reflection failure is printed and swallowed, which leaves app null and
                // appContext unchanged.
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                val activityThread =
                    activityThreadClass.getMethod("currentActivityThread").invoke(null as Any?)
                app = activityThreadClass.getMethod("getApplication").invoke(activityThread) as Application
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
            if (app is Application) {
                appContext = app
            } else if (app != null) {
                appContext = app.applicationContext
            }
        }
    }
}
