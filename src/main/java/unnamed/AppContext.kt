/*
 * Gives Kotlin and Java the Application context and the preferences opener.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context

/** The Application context of [AppEnvironment]; non-null once the app has started. */
val appContext: Context
    get() = AppEnvironment.appContext!!

/**
 * Lint's static-Context warning is suppressed because the field holds the Application context, not
 * an activity.
 */
@SuppressLint("StaticFieldLeak")
object AppContext {
    /**
     * [AppEnvironment.appContext] as it stood when this class was first used. Java reads it as a
     * field, so it cannot follow later changes; the app sets the context before any caller runs.
     */
    @JvmField
    val context: Context? = AppEnvironment.also { it.initApplicationContext() }.appContext

    /** Same as [PrefsManager.openProxyFromApp]. */
    @JvmStatic
    fun prefs(name: String, mode: Int): PrefsManager.SPProxy = PrefsManager.openProxyFromApp(name, mode)
}
