/*
 * Inflates activity_history_sign through DataBindingUtil and checks that the data-binding runtime
 * maps it to FragmentContainerBinding. It also checks that the binding's views and the root's link
 * back to the binding are set up. The lookup from layout id to binding class goes through the
 * mapper the runtime loads, so a wrong or absent mapping fails the type check first.
 */
package unnamed

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdf.document.scanner.R

/** The data-binding runtime finds the app's mapper and builds the binding of a layout it maps. */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun containerLayoutInflatesIntoItsBinding() {
        // A null parent with attach false gives a detached root. The type parameter is the base
        // class, so the check below is what tests the mapping.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.activity_history_sign, null, false)

        assertTrue(binding is FragmentContainerBinding)
        binding as FragmentContainerBinding
        assertEquals(R.id.fragment_container, binding.fragmentContainer.id)
        // rootLayout and root are the same view object.
        assertSame(binding.root, binding.rootLayout)
        // The layout tag only told the mapper which layout it is; the root now leads to the binding.
        assertNull(binding.root.tag)
        assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        binding.executePendingBindings()
        // After executePendingBindings nothing may remain pending.
        assertTrue(!binding.hasPendingBindings())
    }
}
