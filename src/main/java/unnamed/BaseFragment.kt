/*
 * Gives every page closePage, which pops its parent manager's back stack, plus two empty
 * view-cache hooks for subclasses. The companion's static form lets Java call closePage with a
 * mask that chooses the defaults.
 */
package unnamed

import androidx.fragment.app.Fragment

/** The app's fragment base: a page that can close itself. */
open class BaseFragment : Fragment() {

    /**
     * Closes this page: pops the back stack of the manager that holds it, up to the entry named
     * [name] (the top entry when null), unless its state is already saved.
     */
    fun closePage(name: String? = null, flags: Int = 0) {
        val manager = parentFragmentManager
        // Popping after the state is saved would throw, so the close is dropped and the page stays
        // open.
        if (!manager.isStateSaved) manager.popBackStack(name, flags)
    }

    /** Drops the views a subclass keeps looked up; the base keeps none. */
    open fun clearViewCache() {}

    /** The signature screens' name for dropping their looked-up views; the base keeps none. */
    open fun clearFindViewByIdCache() {}

    companion object {
        /** The Java form of closePage with its default mask (1: no name, 2: no flags). */
        @JvmStatic
        fun closePage(fragment: BaseFragment, name: String?, flags: Int, mask: Int, unused: Any?) =
            fragment.closePage(if (mask and 1 != 0) null else name, if (mask and 2 != 0) 0 else flags)
    }
}
