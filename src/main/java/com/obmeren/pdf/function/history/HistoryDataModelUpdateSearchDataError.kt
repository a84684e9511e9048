/*
 * Private throwable handler with an empty body, so every error passed in is ignored.
 */
package com.obmeren.pdf.function.history

private val updateSearchDataError: (Throwable) -> Unit get() = { }
