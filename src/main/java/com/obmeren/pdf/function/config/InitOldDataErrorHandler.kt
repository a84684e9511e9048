package com.obmeren.pdf.function.config

import unnamed.ActionFunction1

/**
 * Empty body drops every Throwable with no logging or rethrow.
 */
object InitOldDataErrorHandler : ActionFunction1<Throwable, Unit> {
    // Errors while migrating old data are ignored
    override fun invoke(it: Throwable) {
    }
}
