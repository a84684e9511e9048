/*
 * Application base that sets up PrefsManager on an MMKV store, copies old preference files into it
 * once, and holds the listener lists that BaseActivity notifies. attachBaseContext is the entry
 * point. It fills a PrefsManager config and initialises PrefsManager and MMKV only if that has not
 * already happened. It then runs a one-shot migration gated by a flag in the "sp_migrate" store.
 * Listener lists are read through snapshot getters that lock on each list. sActivityTask is shared
 * static state written by BaseActivity's onStart and onStop.
 */
package com.android.absbase.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import java.util.Objects
import unnamed.AppEnvironment
import unnamed.LegacyPrefs
import unnamed.PrefsErrorHandler
import unnamed.PrefsManager
import unnamed.TypeFilenameFilter
import unnamed.getDataDirectory

open class BaseApplication : Application() {
    /**
     * The snapshot getters lock on this list. Adding or removing under the same lock stops them
     * from copying it mid-change.
     */
    @JvmField
    val activityCallbacks: ArrayList<ActivityLifecycleCallbacks> = arrayListOf()
    @JvmField
    val fragmentCallbacks: ArrayList<FragmentCallbacks> = arrayListOf()

    companion object {
        @JvmField
        val sInstance: BaseApplication? = null
        // Class names of BaseActivity instances that are started and not yet stopped, newest last,
        // with consecutive repeats collapsed.
        @JvmField
        val sActivityTask = ArrayList<String>()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // Runs first because the config below reads isDebuggable from it.
        AppEnvironment.init(this)
        val config = PrefsManager.Config2().apply {
            debugMode = AppEnvironment.isDebuggable
            mmkvEnabled = true
            mmkvMode = MMKV.MULTI_PROCESS_MODE
            logEnabled = true
            migrateFromSystem = false
            throwOnTypeMismatch = true
            logger = PrefsErrorHandler()
        }
        // Initialisation happens once per process. A later call keeps the earlier config and only
        // checks that it is present.
        if (PrefsManager.initialized) {
            Objects.requireNonNull(PrefsManager.config)
        } else {
            PrefsManager.initialized = true
            PrefsManager.config = config
            PrefsManager.context = this
            if (config.mmkvEnabled) {
                // MMKV files live in the "sp" folder under filesDir, with info-level logging only
                // in debug mode.
                MMKV.initialize(
                    this,
                    File(filesDir, "sp").absolutePath,
                    if (PrefsManager.config.debugMode) MMKVLogLevel.LevelInfo else MMKVLogLevel.LevelNone
                )
                val mmkvHandler = PrefsManager.mmkvHandler
                MMKV.อ(mmkvHandler)
                MMKV.ฒ(mmkvHandler)
            }
        }

        val migrateSp = PrefsManager.openPrefs("sp_migrate")
        // The flag is cleared before copying starts, so the migration is attempted once even if a
        // later step throws.
        if (migrateSp.getBoolean("need_migrate", true)) {
            migrateSp.putBoolean("need_migrate", false)
            // The source folder is the MMKV root when MMKV is on, otherwise the app's shared_prefs
            // folder. Only names accepted by TypeFilenameFilter are listed.
            val directory = File(if (PrefsManager.config.mmkvEnabled) {
                MMKV.getRootDir()
            } else {
                File(getDataDirectory(PrefsManager.context), "shared_prefs").absolutePath
            }).listFiles(TypeFilenameFilter.INSTANCE)

            for (f in directory) {
                var name = f.name
                // Strips the seven-character suffix, so "user...type" becomes "user". That name is
                // used both to read the old data and to open the new store.
                if (name.endsWith("...type")) {
                    name = name.substring(0, name.length - 7)
                }

                var readSucceeded = true
                val values = try {
                    val sp = LegacyPrefs(name, Context.MODE_PRIVATE)
                    sp.all
                } catch (t: Throwable) {
                    if (AppEnvironment.isDebuggable) {
                        t.message
                    }
                    readSucceeded = false
                    null
                }

                // Unreadable files are kept in debug builds for inspection
                if (readSucceeded || !AppEnvironment.isDebuggable) {
                    // The data file and its ".crc" companion are deleted separately, and each
                    // failure is ignored. One failed deletion therefore does not stop the other or
                    // the copy that follows.
                    try {
                        f.delete()
                    } catch (t: Throwable) {

                    }
                    try {
                        File(f.absolutePath + ".crc").delete()
                    } catch (t: Throwable) {

                    }
                }

                // A failed read (null) or an empty map adds nothing. Otherwise every entry is
                // written to the new store of the same name.
                if ((values ?: continue).isEmpty()) continue
                val preferences = PrefsManager.openPrefs(name)
                preferences.putAll(values)
            }
        }
    }

    /**
     * Same proxy routing as BaseActivity, so preferences opened from the application context and
     * from activities take one path.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        return PrefsManager.createProxy(name.toString(), mode, null, null, PrefsManager.SystemPrefsProvider {
            super.getSharedPreferences(name, mode)
        })
    }

    /**
     * Copy of the listeners taken under lock, or null when none are registered. Callers can
     * iterate without holding the lock and skip with a null check. With two listeners it returns a
     * two-element array in list order.
     */
    val ActivityCallbacksArray: Array<Any?>?
        get() {
            var callbacks: Array<Any?>?
            synchronized(activityCallbacks) {
                callbacks = if (activityCallbacks.size > 0) {
                    activityCallbacks.toArray(
                        arrayOfNulls(activityCallbacks.size)
                    )
                } else {
                    null
                }
            }
            return callbacks
        }

    /**
     * Same snapshot rule as ActivityCallbacksArray, applied to the fragment listener list.
     */
    val FragmentCallbacksArray: Array<Any?>?
        get() {
            var callbacks: Array<Any?>?
            synchronized(fragmentCallbacks) {
                callbacks = if (fragmentCallbacks.size > 0) {
                    fragmentCallbacks.toArray(arrayOfNulls(fragmentCallbacks.size))
                } else {
                    null
                }
            }
            return callbacks
        }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Closes MMKV after the platform's own termination handling.
        MMKV.onExit()
    }

    override fun startActivity(intent: Intent?) {
        // Both startActivity overloads add the same flag before delegating, so starts from the
        // application context carry it whether or not options are passed.
        intent?.addFlags(0x10000000)
        super.startActivity(intent)
    }

    override fun startActivity(intent: Intent?, bundle: Bundle?) {
        intent?.addFlags(0x10000000)
        super.startActivity(intent, bundle)
    }

    /**
     * Events that BaseActivity forwards to every registered listener, each after the matching
     * super call, with the activity itself as the first argument.
     */
    interface ActivityLifecycleCallbacks {
        fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

        fun onActivityDestroyed(activity: Activity)

        fun onActivityPaused(activity: Activity)

        fun onActivityResumed(activity: Activity)

        fun onActivitySaveInstanceState(activity: Activity, outState: Bundle)

        fun onActivityStarted(activity: Activity)

        fun onActivityStopped(activity: Activity)

        fun onActivityResult(
            activity: Activity,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        )

        fun onActivityUserLeaveHint(activity: Activity)

    }

    /**
     * Listener set handed out through FragmentCallbacksArray. Every method receives the fragment
     * the event concerns.
     */
    interface FragmentCallbacks {
        fun onFragmentAttached(fragment: Fragment)
        fun onFragmentDestroyed(fragment: Fragment)
        fun onFragmentCreated(fragment: Fragment)
        fun onFragmentActivityCreated(fragment: Fragment, savedInstanceState: Bundle?)
        fun onFragmentViewCreated(fragment: Fragment, savedInstanceState: Bundle?)
        fun onFragmentSaveInstanceState(fragment: Fragment, outState: Bundle)
        fun onFragmentPaused(fragment: Fragment)
        fun onFragmentActivityResult(
            fragment: Fragment,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        )

        fun onFragmentResumed(fragment: Fragment)
        fun onFragmentHidden(fragment: Fragment, hidden: Boolean)
        fun onFragmentStarted(fragment: Fragment)
        fun onFragmentAttachedToActivity(fragment: Fragment, activity: Activity)
    }
}
