/*
 * Records on the fragment whether the chosen filter needs buying; a null filter counts as not
 * needing it.
 */
package com.obmeren.pdf.function.edit

import com.obmeren.pdf.ui.BaseShareFragment
import unnamed.FilterBean

internal class EditFragmentOnCreate5Lambda1(private val fragment: BaseShareFragment, private val filter: FilterBean?) : () -> Unit {
    override operator fun invoke() {
        fragment.filterSelected = if (filter != null) filter.needBuy else false
    }
}
