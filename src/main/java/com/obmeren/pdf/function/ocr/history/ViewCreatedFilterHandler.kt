/*
 * Sets filterSelected on outer's this$0 to true only when filterOptions is non-null and selected;
 * null yields false.
 */
package com.obmeren.pdf.function.ocr.history

import unnamed.FilterBean

internal open class ViewCreatedFilterHandler(
    private val outer: ViewCreatedListener,
    private val filterOptions: FilterBean?
) : () -> Unit {
    override fun invoke() {
        outer.`this$0`.filterSelected = filterOptions != null && filterOptions.isSelected
    }
}
