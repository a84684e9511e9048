package com.obmeren.pdf.function.history

// Errors raised during clearup are ignored.
val clearupErrorHandler: (Throwable) -> Unit = { }
