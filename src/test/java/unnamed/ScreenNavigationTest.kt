/*
 * Robolectric tests of page navigation in ScreenHostActivity. Three small pages, one on each page
 * base, are opened through FragmentNavigator.navigateToClass or commitFragment. The tests then
 * check which fragment sits in R.id.fragment_container, its tag, lifecycle state and hidden flag,
 * and the back-stack count. Each test starts from a host freshly set up in openHost. A navigation
 * commits a transaction that runs later, so every call is followed by executePendingTransactions
 * (and an idle main looper for the preference page) before anything is asserted.
 */
package unnamed

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.PreferenceManager
import android.preference.PreferenceScreen
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pdf.document.scanner.R
import unnamed.FragmentNavigator.commitFragment

/** A page of the app's kind: it stands on the page base and says which page it is. */
class NotePage : BaseBindingFragment() {
    /**
     * Shows the "note" argument, or the text "note" when the page was opened without one; the
     * first test reads it back to prove extras reach the page.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = arguments?.getString("note") ?: "note" }
}

/**
 * Stands on BaseFragment instead of BaseBindingFragment and always shows "list"; the second test
 * uses it as the page that is left behind.
 */
class ListPage : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = "list" }
}

/** A settings-style page: a framework preference screen with one check box. */
class CheckPage : BasePreferenceFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = preferenceManager.createPreferenceScreen(requireContext())
        screen.addPreference(CheckBoxPreference(requireContext()).apply { key = "check_start_with_camera"; title = "Start with camera" })
        // PreferenceManager.setPreferences is not public, so it is looked up with
        // getDeclaredMethod and opened with isAccessible before the call; its Boolean result is
        // what lands in havePrefs.
        val setPreferences = PreferenceManager::class.java.getDeclaredMethod("setPreferences", PreferenceScreen::class.java)
        setPreferences.isAccessible = true
        havePrefs = setPreferences.invoke(preferenceManager, screen) as Boolean
    }
}

/** Pages open in the host's container through the navigator and close with back. */
@RunWith(RobolectricTestRunner::class)
class ScreenNavigationTest {
    private lateinit var controller: ActivityController<ScreenHostActivity>
    private val activity get() = controller.get()
    private val manager get() = activity.supportFragmentManager

    @Before
    fun openHost() {
        val app = RuntimeEnvironment.getApplication()
        // Adds an ActivityInfo for ScreenHostActivity under the app's own package to the shadow
        // package manager before the activity is built.
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = ScreenHostActivity::class.java.name
            packageName = app.packageName
        })
        // setup() takes the host through create, start and resume, so pages committed afterwards
        // can reach RESUMED.
        controller = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
    }

    /**
     * The fragment currently in the host's container view, or null once the container is empty.
     */
    private fun inContainer(): Fragment? = manager.findFragmentById(R.id.fragment_container)

    @Test
    fun pageOpensInTheContainerAndBackClosesIt() {
        // The note travels as an extra; the page is returned at once, but its transaction has not
        // run until the next line.
        val page = FragmentNavigator.navigateToClass(activity, NotePage::class.java, extras = Bundle().apply { putString("note", "scan 1") })
        manager.executePendingTransactions()

        assertSame(page, inContainer())
        // The page is tagged with its class's full name, which is also what destTag uses in the
        // next test.
        assertSame(page, manager.findFragmentByTag(NotePage::class.java.name))
        assertEquals(Lifecycle.State.RESUMED, page.lifecycle.currentState)
        assertEquals("scan 1", (page.requireView() as TextView).text)
        assertEquals(1, manager.backStackEntryCount)

        // Back pops the single entry instead of closing the host, so the container empties while
        // the activity stays open.
        activity.onBackPressed()
        manager.executePendingTransactions()

        assertNull(inContainer())
        assertEquals(0, manager.backStackEntryCount)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pageLeftBehindIsHiddenAndShownAgainOnBack() {
        val list = FragmentNavigator.navigateToClass(activity, ListPage::class.java)
        manager.executePendingTransactions()
        // destTag names the list page; that page stays added but hidden under the note, and back
        // later shows it again instead of recreating it.
        val note = FragmentNavigator.navigateToClass(activity, NotePage::class.java, destTag = ListPage::class.java.name)
        manager.executePendingTransactions()
        assertTrue(list.isHidden)
        assertFalse(note.isHidden)

        activity.onBackPressed()
        manager.executePendingTransactions()
        assertFalse(list.isHidden)
        assertFalse(note.isAdded)
        assertSame(list, inContainer())
    }

    @Test
    fun navigatingToAnOpenPageReusesIt() {
        // A second NotePage is not added: the one already tagged with the class name is returned,
        // so the manager still holds one fragment.
        val first = activity.commitFragment(NotePage())
        manager.executePendingTransactions()
        val again = activity.commitFragment(NotePage(), addToBackStack = false)
        manager.executePendingTransactions()
        assertSame(first, again)
        assertEquals(1, manager.fragments.size)
    }

    @Test
    fun pageClosesItself() {
        val page = activity.commitFragment(NotePage()) as NotePage
        manager.executePendingTransactions()

        // The arguments are passed as they stand; the asserts show the result: the page is removed
        // and its back-stack entry popped.
        BaseBindingFragment.closeFragment(page, null, 0, 3, null)
        manager.executePendingTransactions()
        assertFalse(page.isAdded)
        assertEquals(0, manager.backStackEntryCount)
    }

    @Test
    fun preferencePageShowsItsRowsAndKeepsTheirValue() {
        val page = FragmentNavigator.navigateToClass(activity, CheckPage::class.java) as CheckPage
        manager.executePendingTransactions()
        // The preference list is bound in messages posted to the main looper, so the looper is
        // idled before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val list = page.requireView().findViewById<ListView>(android.R.id.list)
        assertSame(list, page.list)
        assertEquals(1, list.adapter.count)

        val check = page.preferenceScreen!!.findPreference("check_start_with_camera") as CheckBoxPreference
        assertFalse(check.isChecked)
        // Clicking row 0 toggles the check box, and the new value is written to the screen's
        // shared preferences under the box's key.
        list.performItemClick(null, 0, 0L)
        assertTrue(check.isChecked)
        assertTrue(page.preferenceScreen!!.sharedPreferences.getBoolean("check_start_with_camera", false))
    }
}
