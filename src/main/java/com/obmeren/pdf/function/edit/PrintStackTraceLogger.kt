/*
 * Error callback that prints the stack trace of each Throwable it receives.
 */
package com.obmeren.pdf.function.edit

object PrintStackTraceLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        // 打印堆栈跟踪
        throwable.printStackTrace()
    }
}
