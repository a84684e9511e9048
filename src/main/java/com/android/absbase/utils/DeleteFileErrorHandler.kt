package com.android.absbase.utils

import unnamed.Function1

/**
 * Returns false for every throwable, whatever its type or message.
 */
object DeleteFileErrorHandler : Function1<Throwable, Boolean> {
    override fun invoke(it: Throwable): Boolean {
        return false
    }
}
