/*
 * Tests the filter screen on a generated page, opening it in FilterHostActivity the way the edit
 * screen does: a FilterEvent on the bus first, then a FilterFragment with a mode argument. The
 * screen renders a preview for every filter and shows the page through the selected one. On Done
 * it posts a FilterSelectEvent on one of two result channels, chosen by mode. Other tests call
 * FilterManager.applyFilter directly and check each filter's pixels. setUp writes fresh page files
 * and clears both result channels, so every test reads only its own result.
 */
package com.obmeren.pdf.function.filter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import pdf.document.scanner.R
import unnamed.FilterAdapter
import unnamed.FilterBean
import unnamed.FilterEvent
import unnamed.FilterManager
import unnamed.FilterSelectEvent
import unnamed.FragmentNavigator
import unnamed.LiveDataBus
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The filter screen as the edit screen opens it, and the filters' effect on a page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilterFragmentTest {
    /**
     * Application used for file paths, system services and started-activity checks.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var pagePath: String
    private lateinit var shownPath: String

    @Before
    fun setUp() {
        // The main screen loads OpenCV's native library at start; here the test does.
        nu.pattern.OpenCV.loadLocally()
        // Two files with the same picture: the page itself and the page as last shown, whose path
        // may come back as signPath.
        pagePath = savePage("page.png")
        shownPath = savePage("shown.png")
        // Both result channels are cleared, so a value from an earlier test cannot pass an
        // assertion.
        LiveDataBus.get().with<FilterSelectEvent>("mpermnwe_dmnau").value = null
        LiveDataBus.get().with<FilterSelectEvent>("mpesszocermnwe_dmnau").value = null
    }

    /** Cream paper with dark lines of "text" and a red stamp. */
    private fun page(): Bitmap {
        // A 60 × 80 page. Rows with y % 12 in 4..6 (4–6, 16–18, and so on) carry dark lines from x
        // 6 to 53, and a red block covers x 36..50, y 60..72.
        val page = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)
        page.eraseColor(Color.rgb(236, 226, 200))
        for (y in 0 until 80) for (x in 0 until 60) {
            if (y % 12 in 4..6 && x in 6..53) page.setPixel(x, y, Color.rgb(40, 34, 30))
            if (y in 60..72 && x in 36..50) page.setPixel(x, y, Color.rgb(200, 40, 40))
        }
        return page
    }

    private fun savePage(name: String): String {
        val file = File(app.filesDir, name)
        FileOutputStream(file).use { page().compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Each wait has 30 seconds; after that, check throws with the condition's name.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Looper time runs the main-thread work, and the short sleep lets background rendering
            // move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Opens the filter screen as EditFragment.openFilter does: the page on the bus, then the screen. */
    private fun open(key: String?, mode: String = "0"): Pair<FilterHostActivity, FilterFragment> {
        val host = Robolectric.buildActivity(FilterHostActivity::class.java).setup().get()
        // The event carries the page path, the shown path and the key of the filter the page
        // already has (null for none).
        LiveDataBus.get().with<FilterEvent>("gieyqbnvn_sbtc").value = FilterEvent(pagePath, shownPath, key)
        val fragment = FilterFragment()
        fragment.arguments = Bundle().apply {
            // The mode string picks the result channel: "0" answers on the first key, "1" on the
            // second.
            putString("llskldndhhgb_jsdnn", mode)
            putBoolean("buienviuwbn_andsivn", true)
        }
        with(FragmentNavigator) { host.commitFragment(fragment) }
        // The screen is ready when every item has a preview, the page is shown and the loading
        // view is gone.
        waitUntil("the previews") {
            val adapter = fragment.view?.findViewById<RecyclerView>(R.id.filter_list)?.adapter as? FilterAdapter
            adapter != null && adapter.items.isNotEmpty() && adapter.items.all { adapter.previews[it.name] != null } &&
                shownBitmap(fragment) != null && fragment.view?.findViewById<View>(R.id.loading_view2)?.visibility == View.GONE
        }
        return host to fragment
    }

    private fun list(fragment: FilterFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.filter_list)

    private fun adapter(fragment: FilterFragment) = list(fragment).adapter as FilterAdapter

    private fun shownBitmap(fragment: FilterFragment) =
        (fragment.view?.findViewById<ImageView>(R.id.image_view)?.drawable as? BitmapDrawable)?.bitmap

    private fun itemView(fragment: FilterFragment, name: String): FilterCoverView {
        val position = adapter(fragment).items.indexOfFirst { it.name == name }
        var holder: RecyclerView.ViewHolder? = null
        waitUntil("item $name") {
            // Scrolls on every poll, since the holder only exists once the row is laid out.
            list(fragment).scrollToPosition(position)
            holder = list(fragment).findViewHolderForAdapterPosition(position)
            holder != null
        }
        return holder!!.itemView as FilterCoverView
    }

    /**
     * Gray means every pixel has equal red, green and blue.
     */
    private fun isGray(bitmap: Bitmap) = pixels(bitmap).all { Color.red(it) == Color.green(it) && Color.green(it) == Color.blue(it) }

    /**
     * Copies all pixels row by row, with a stride equal to the bitmap width.
     */
    private fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also {
        bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    private fun filter(name: String) = FilterBean().apply {
        // Builds the bean from FilterManager's parallel arrays at the name's index. An unknown
        // name gives -1, which throws on lookup, and a nonzero needBuy entry marks a paid filter.
        val index = FilterManager.filterNames.indexOf(name)
        this.name = name
        packageName = FilterManager.filterPackageNames[index]
        needBuy = FilterManager.filterNeedBuy[index] != 0
    }

    @Test
    fun showsTheFiltersWithPreviewsAndSendsTheChosenOneBack() {
        val (_, fragment) = open(key = null)
        val names = adapter(fragment).items.map { it.name }
        // The list shows every filter in FilterManager's order.
        assertEquals(FilterManager.filterNames.toList(), names)
        assertTrue(isGray(adapter(fragment).previews["Grayscale"]!!))
        assertFalse(isGray(adapter(fragment).previews["Sepia"]!!))

        val gray = itemView(fragment, "Grayscale")
        assertEquals("Grayscale", gray.textView!!.text.toString())
        gray.performClick()
        waitUntil("the page through the filter") { shownBitmap(fragment)?.let { isGray(it) } == true }
        // Grayscale sits at position 1, so selecting it makes the selection {1}.
        assertEquals(setOf(1), adapter(fragment).selection)
        waitUntil("the list redrawn") { itemView(fragment, "Grayscale").checkedView!!.visibility == View.VISIBLE }

        // The switch sets applyToAll before Done sends the result.
        fragment.requireView().findViewById<View>(R.id.filter_all_switch).performClick()
        fragment.requireView().findViewById<View>(R.id.btn_done).performClick()
        waitUntil("the screen to close") { !fragment.isAdded }
        val result = LiveDataBus.get().with<FilterSelectEvent>("mpermnwe_dmnau").value!!
        assertEquals("Grayscale", result.filter!!.name)
        assertTrue(result.filter!!.applyToAll)
        // A filter the page did not carry: no page to keep, the edit screen filters anew.
        assertNull(result.signPath)
        // Mode "0" answers only on the first channel.
        assertNull(LiveDataBus.get().with<FilterSelectEvent>("mpesszocermnwe_dmnau").value)
    }

    @Test
    fun eachFilterChangesThePixelsAsItsNameSays() {
        val page = page()
        val gray = FilterManager.instance.applyFilter(page, filter("Grayscale"))!!
        assertTrue(isGray(gray))

        val blackAndWhite = pixels(FilterManager.instance.applyFilter(page, filter("B&W"))!!)
        // B&W leaves only pure black and pure white, and both appear.
        assertTrue(blackAndWhite.all { it == Color.BLACK || it == Color.WHITE })
        assertTrue(blackAndWhite.any { it == Color.BLACK } && blackAndWhite.any { it == Color.WHITE })

        // Sepia: brown tones, red over green over blue.
        val sepia = pixels(FilterManager.instance.applyFilter(page, filter("Sepia"))!!)
        // Sepia keeps red ≥ green ≥ blue on every pixel and is not gray throughout.
        assertTrue(sepia.all { Color.red(it) >= Color.green(it) && Color.green(it) >= Color.blue(it) })
        assertFalse(sepia.all { Color.red(it) == Color.blue(it) })

        // Auto enhances: the paper comes out brighter than it went in, the text stays dark.
        val auto = FilterManager.instance.applyFilter(page, filter("Auto"))!!
        // Pixel (2, 2) is paper, at (236, 226, 200) before the filter; Auto pushes its red above
        // 236. Pixel (30, 5) lies on a text line and stays below 100 in red.
        assertTrue(Color.red(auto.getPixel(2, 2)) > 236 && Color.blue(auto.getPixel(2, 2)) > 200)
        assertTrue(Color.red(auto.getPixel(30, 5)) < 100)

        // The filtered bitmap keeps the page's size.
        assertEquals(page.width, gray.width)
        assertEquals(page.height, gray.height)
    }

    @Test
    fun aPremiumFilterStaysLockedForAnUnpaidUser() {
        val (_, fragment) = open(key = null)
        val sepia = itemView(fragment, "Sepia")
        // For an unpaid user, paid filters show a crown and free ones do not.
        assertEquals(View.VISIBLE, sepia.crownView!!.visibility)
        assertEquals(View.GONE, itemView(fragment, "Grayscale").crownView!!.visibility)
        val before = shownBitmap(fragment)

        // Online, as the subscription screen needs.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network needs the internet capability for the subscription screen to open.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        sepia.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val next = shadowOf(app).nextStartedActivity
        assertNotNull(next)
        assertEquals("com.obmeren.pdf.ui.BillingActivity", next.component!!.className)
        // The same bitmap object is still shown, so the locked filter was never applied.
        assertTrue(before === shownBitmap(fragment))
        assertEquals(View.GONE, sepia.checkedView!!.visibility)

        fragment.requireView().findViewById<View>(R.id.btn_done).performClick()
        waitUntil("the screen to close") { !fragment.isAdded }
        // Done sends Auto back, not the locked Sepia.
        assertEquals("Auto", LiveDataBus.get().with<FilterSelectEvent>("mpermnwe_dmnau").value!!.filter!!.name)
    }

    @Test
    fun keepsThePageWhenItsFilterIsUnchangedAndAnswersOcrEditingOnItsOwnChannel() {
        // The page already carries Grayscale: it is chosen on opening, and "done" keeps the page.
        val (_, fragment) = open(key = "Grayscale", mode = "1")
        // The key the page carries is preselected when the screen opens.
        waitUntil("the carried filter") { adapter(fragment).selection == setOf(1) }
        fragment.requireView().findViewById<View>(R.id.btn_done).performClick()
        waitUntil("the screen to close") { !fragment.isAdded }
        val result = LiveDataBus.get().with<FilterSelectEvent>("mpesszocermnwe_dmnau").value!!
        assertEquals("Grayscale", result.filter!!.name)
        // An unchanged filter returns the shown path, so the edit screen can reuse that page;
        // applyToAll stays off.
        assertEquals(shownPath, result.signPath)
        assertFalse(result.filter!!.applyToAll)
        // In mode "1" the first channel stays empty.
        assertNull(LiveDataBus.get().with<FilterSelectEvent>("mpermnwe_dmnau").value)

        // The original picture: no filter, and the page shown before is kept as well when the page
        // carried none.
        val (_, second) = open(key = null)
        // The cover view clears the selection and shows the unfiltered page.
        second.requireView().findViewById<View>(R.id.filter_cover_view).performClick()
        waitUntil("the original") { adapter(second).selection.isEmpty() && shownBitmap(second)?.let { !isGray(it) } == true }
        second.requireView().findViewById<View>(R.id.btn_done).performClick()
        waitUntil("the screen to close") { !second.isAdded }
        val original = LiveDataBus.get().with<FilterSelectEvent>("mpermnwe_dmnau").value!!
        assertNull(original.filter)
        // With no filter before or after, the shown page is still returned as signPath.
        assertEquals(shownPath, original.signPath)
    }
}
