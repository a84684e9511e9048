/*
 * Runs after view setup: hides the cover and, when a stored flag is set, moves the pager to the
 * last page.
 */
package com.obmeren.pdf.function.edit

import unnamed.PrefsManager

internal class EditFragmentInitViewLambda1(private val fragment: EditFragment) : () -> Unit {
    override operator fun invoke() {
        fragment.cover.visibility =/*gone*/8
        if (PrefsManager.openProxyFromApp("inappconfig", 0).getBoolean("kskdfkdwekgjdfwjenv", false)) {
            fragment.viewPager2.setCurrentItem(fragment.getLastPageIndex())
            // Clearing the flag means the jump happens only once.
            PrefsManager.openProxyFromApp("inappconfig", 0).putBoolean("kskdfkdwekgjdfwjenv", false)
        }
    }
}
