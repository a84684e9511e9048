/*
 * A gallery pick action whose invoke always throws NullPointerException.
 */
package com.obmeren.pdf.ui

class GalleryPickAction : () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}
