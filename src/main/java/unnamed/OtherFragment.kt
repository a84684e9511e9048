/*
 * Inflates no layout: its view is a bare FrameLayout with no children, so the page shows nothing
 * and the fragment keeps no state.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The gallery pager's second page. RecentFragmentAdapter reports a single page, so the pager never
 * creates it; it would show an empty page.
 */
class OtherFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
