/*
 * Private throwable handler that evaluates TAG and the error's string, then returns Unit.
 */
package com.obmeren.pdf.function.history

private val updateData: (Throwable) -> Unit get() = { HistoryDataModel.TAG; it.toString() }
