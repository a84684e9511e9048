/*
 * A singleton function object that takes any Throwable and always answers false.
 */
package com.android.absbase.utils


object DeleteFileErrorHandler : Function1<Throwable, Boolean> {
    override fun invoke(it: Throwable): Boolean {
        return false
    }
}
