/*
 * Gives Java static access to the app context, the preferences layer and the debuggable flag, all
 * taken from AppEnvironment and PrefsManager.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context

/**
 * Lint's static-Context warning is suppressed because the field keeps only the Application
 * context.
 */
@SuppressLint("StaticFieldLeak")
object AppGlobals {
    /**
     * [AppEnvironment.appContext] as it stood when this class was first used. Java reads it as a
     * field, so it cannot follow later changes; the app sets the context before any caller runs.
     */
    @JvmField
    val appContext: Context? = AppEnvironment.also { it.initApplicationContext() }.appContext

    /** The preferences layer, [PrefsManager]. */
    @JvmField
    val instance: PrefsManager = PrefsManager

    /** Same as [AppEnvironment.isDebuggable]. */
    @JvmStatic
    fun isDebuggable(): Boolean = AppEnvironment.isDebuggable
}
