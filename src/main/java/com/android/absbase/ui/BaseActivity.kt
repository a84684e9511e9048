/*
 * Base activity that forwards each of its lifecycle events to the listeners registered with
 * BaseApplication and keeps that application's shared list of active activity class names. Every
 * override calls super first. Then, only when the application is a BaseApplication, it takes a
 * snapshot of the listener list and calls the matching ActivityLifecycleCallbacks method on each
 * entry in order. onStart adds this activity's class name to BaseApplication.sActivityTask and
 * onStop removes it. Preference lookups go through PrefsManager, and activity starts from here add
 * an extra intent flag.
 */
package com.android.absbase.ui

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.android.absbase.ui.BaseApplication.ActivityLifecycleCallbacks
import unnamed.PrefsManager

open class BaseActivity : AppCompatActivity() {

    /**
     * Returns false for a null message or once the activity is finishing. Otherwise the answer
     * comes from shouldProcessMessage, so every message sent to handler passes through that gate
     * first.
     */
    @JvmField
    val handleCallback = Handler.Callback {
        it ?: return@Callback false

        return@Callback if (!isFinishing) {
            shouldProcessMessage()
        } else {
            false
        }
    }

    init {
        Looper.getMainLooper().thread
    }

    /**
     * Bound to the main looper with handleCallback, so messages posted from any thread run on the
     * main thread and are filtered by that callback.
     */
    @JvmField
    var handler = Handler(Looper.getMainLooper(), handleCallback)

    /**
     * Gate used by handleCallback for live activities. As written it returns false, and a false
     * result lets the Handler go on to its own handleMessage.
     */
    fun shouldProcessMessage(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()

        // Returns before touching the task list when the application is not a BaseApplication, so
        // the list is only kept in apps that use that class.
        val baseApplication = (getBaseApplication() ?: return)
        val activityCallbacks = baseApplication.ActivityCallbacksArray
        val appActivityTasks = BaseApplication.sActivityTask

        // The last entry is the most recently started name. An empty list compares against an
        // empty string, which no class name equals, so the first start always adds.
        val latestActivity = if (appActivityTasks.size > 0) {
            appActivityTasks[appActivityTasks.size - 1]
        } else {
            ""
        }

        val name = componentName.className
        // Only consecutive repeats are skipped. With [A, B], starting B again leaves the list
        // unchanged, while starting A gives [A, B, A].
        if (name != latestActivity) {
            appActivityTasks.add(name)
        }

        // The array is a copy taken under lock and is null when no listener is registered.
        // mapNotNull is used only to visit each element, and the cast requires every entry to be
        // an ActivityLifecycleCallbacks.
        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivityStarted(this@BaseActivity)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        val baseApplication = (getBaseApplication() ?: return)
        // Removes only the first matching name. With [A, B, A], stopping A leaves [B, A].
        BaseApplication.sActivityTask.firstOrNull { componentName.className == it }?.let {
            BaseApplication.sActivityTask.remove(it)
        }

        val activityCallbacks = baseApplication.ActivityCallbacksArray

        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivityStopped(this@BaseActivity)
                }
            }
        }
    }

    /**
     * Null when the application object is another Application subclass. Every lifecycle override
     * then skips its listener dispatch.
     */
    fun getBaseApplication(): BaseApplication? {
        return (application as? BaseApplication)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val baseApplication = getBaseApplication() ?: return
        val activityCallbacks = baseApplication.ActivityCallbacksArray

        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivityCreated(this@BaseActivity, savedInstanceState)
                }
            }
        }
    }

    /**
     * Gives PrefsManager a provider that falls back to the platform implementation. A null name
     * reaches the proxy as the text "null" because of toString.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        return PrefsManager.createProxy(name.toString(), mode,null,null, PrefsManager.SystemPrefsProvider {
            super.getSharedPreferences(name, mode)
        })
    }

    override fun startActivity(intent: Intent?) {
        // startActivityForResult adds the same flag. A null intent is passed to super unchanged.
        intent?.addFlags(0x40000)
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        intent?.addFlags(0x40000)
        super.startActivityForResult(intent, requestCode)
    }

    override fun onResume() {
        super.onResume()

        val baseApplication = getBaseApplication() ?: return
        val activityCallbacks = baseApplication.ActivityCallbacksArray

        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivityResumed(this@BaseActivity)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        val baseApplication = getBaseApplication() ?: return
        val activityCallbacks = baseApplication.ActivityCallbacksArray

        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivityPaused(this@BaseActivity)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val baseApplication = getBaseApplication() ?: return
        val activityCallbacks = baseApplication.ActivityCallbacksArray

        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivitySaveInstanceState(this@BaseActivity, outState)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        val baseApplication = getBaseApplication() ?: return
        val activityCallbacks = baseApplication.ActivityCallbacksArray

        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivityDestroyed(this@BaseActivity)
                }
            }
        }
    }

    /**
     * Forwarded the same way as the other events, after super, so listeners see the same hint the
     * activity received.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val baseApplication = getBaseApplication() ?: return
        val activityCallbacks = baseApplication.ActivityCallbacksArray

        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivityUserLeaveHint(this@BaseActivity)
                }
            }
        }
    }

    /**
     * Listeners receive the same request code, result code and possibly null data after super has
     * handled them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val baseApplication = getBaseApplication() ?: return
        val activityCallbacks = baseApplication.ActivityCallbacksArray

        activityCallbacks?.let {
            it.mapNotNull { callback ->
                (callback as ActivityLifecycleCallbacks).apply {
                    onActivityResult(this@BaseActivity, requestCode, resultCode, data)
                }
            }
        }
    }
}
