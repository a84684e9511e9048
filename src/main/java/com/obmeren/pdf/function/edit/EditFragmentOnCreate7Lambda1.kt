/*
 * Marks on the share fragment that the crop action has been selected.
 */
package com.obmeren.pdf.function.edit

import com.obmeren.pdf.ui.BaseShareFragment

internal class EditFragmentOnCreate7Lambda1(private val fragment: BaseShareFragment) : () -> Unit {
    override operator fun invoke() {
        fragment.cropSelected = true
    }
}
