/*
 * Lets Java code close a binding page by the name closeFragment. Every argument passes straight to
 * BaseFragment.closePage, so the mask picks defaults the same way.
 */
package unnamed

/** A page whose views are looked up from its layout; it closes itself like every [BaseFragment]. */
abstract class BaseBindingFragment : BaseFragment() {

    companion object {
        /** closePage under the name the OCR reader uses, with its default mask (1: no name, 2: no flags). */
        @JvmStatic
        fun closeFragment(fragment: BaseBindingFragment, name: String?, flags: Int, mask: Int, unused: Any?) =
            BaseFragment.closePage(fragment, name, flags, mask, unused)
    }
}
