package com.obmeren.pdf.ui

import java.io.File
import java.util.Objects

/**
 * @property path file path
 * @property action the enclosing gallery action
 */
class GalleryPickFileAction(val path: String, val action: GalleryPickAction) : () -> Unit {

    override fun invoke() {
        Objects.requireNonNull(action)
        File(path)
        val tag = CaptureFragment.TAG
        // requireNonNull on null always throws, so the next line is never reached.
        Objects.requireNonNull<Any>(null)
        throw NullPointerException()
    }
}
