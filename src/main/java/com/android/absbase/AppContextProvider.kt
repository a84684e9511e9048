/*
 * Gives code that has no Context the application context AppEnvironment holds, through one static
 * call that Java can also use.
 */
package com.android.absbase

import android.content.Context
import unnamed.AppEnvironment

object AppContextProvider {
    /** The Application context; throws until the app has set it. */
    @JvmStatic
    fun getContext(): Context = AppEnvironment.appContext!!
}
