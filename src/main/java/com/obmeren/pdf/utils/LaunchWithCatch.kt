/*
 * Attaches a CoroutineExceptionHandler to one launched coroutine, so its uncaught failures reach a
 * callback. The JvmName lets Java call it as LaunchWithCatch.launchWithCatch(scope, onError,
 * block).
 */
@file:JvmName("LaunchWithCatch")

package com.obmeren.pdf.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] in this scope; a failure inside it is handed to [onError] (on the scope's
 * dispatcher) instead of crashing the app. Cancellation is not a failure and is not reported.
 */
fun CoroutineScope.launchWithCatch(
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(CoroutineExceptionHandler { _, e -> onError(e) }) {
    block()
}
