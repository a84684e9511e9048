/*
 * Runs the OCR screens end to end under Robolectric with native graphics. Pages are drawn as PNG
 * files with page() and opened on the result screen with openResult(), and the tests keep the main
 * looper running while recognition works on another thread. Before each test, restartProcess()
 * rebuilds the app statics, preference caches, OCR store and view-model factory and deletes the
 * OCR database, so every test starts like a fresh process. Tests that need recognition call
 * subscribe() first. Results are checked through the shown text, the stored OCR records, exported
 * files and the intents the screens start.
 */
package com.obmeren.pdf.function.ocr

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.billing.compat.BillingManager
import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.bean.SignBean
import com.obmeren.pdf.function.crop.CropView
import com.obmeren.pdf.function.ocr.history.OCRHistoryItemEditFragment
import com.obmeren.pdf.function.ocr.recognize.RecognizeFragment
import com.obmeren.pdf.function.pdf.PdfDataHelper
import com.obmeren.pdf.ui.ScreensTestSupport.subscribe
import com.obmeren.pdf.ui.widget.OCRRegionImageView
import com.obmeren.pdf.ui.widget.ScrollTextResultView
import com.obmeren.pdf.ui.widget.UnderLineEditText
import com.obmeren.pdf.ui.widget.tab.SegmentTabLayout
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import pdf.document.scanner.R
import unnamed.App
import unnamed.AppEnvironment
import unnamed.OCRHelper
import unnamed.OcrBeanStore
import unnamed.PrefsManager
import unnamed.ScreenHostActivity

/**
 * The OCR screens on Debian's Tesseract: a page image with printed lines is read on the result
 * screen, edited, exported as text, re-read in a region, read in the languages chosen in the
 * settings, saved and opened in the OCR editor.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrScreensTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /** Starts the app again as a new process of it would. */
    private fun restartProcess() {
        // MMKV is shut down, so the next access opens its files again instead of reusing the
        // instances from the previous test.
        MMKV.onExit()
        // Clearing the flag and the caches makes the next PrefsManager read initialise again from
        // the stored files.
        PrefsManager.initialized = false
        PrefsManager.proxyCache.clear()
        PrefsManager.defaultProxy = null
        AppEnvironment.appContext = null
        // attachBaseContext is protected, so it is called through reflection. A new App is
        // attached to the sandbox Application's base context, so App's attach-time work runs again
        // without creating a second Application.
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(App(), (app as ContextWrapper).baseContext)
        // Set after the attach, so AppEnvironment ends up holding the sandbox Application and not
        // the throwaway App.
        AppEnvironment.appContext = app
        // The store is closed so that it reopens against the database deleted in newProcess().
        OcrBeanStore.close()
        // Drops any callback that a screen from an earlier test left on the recognizer.
        OCRHelper.getProxy()?.setCallback(null)
        // The view models of a new process get its Application (the factory keeps the first one given).
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Statics outlive one test in Robolectric's sandbox: each test starts as a new process. */
    @Before
    fun newProcess() {
        restartProcess()
        // With the database gone, getOcrBean finds nothing for a page until it has been read in
        // this test.
        app.deleteDatabase("ocr_text.db")
        // No purchases remain, so recognition stays locked unless the test calls subscribe().
        BillingManager.purchasesByType.clear()
    }

    /** The screens close and nothing stays bought: the next test, of any class, starts clean. */
    @After
    fun endProcess() = com.obmeren.pdf.ui.MainScreensSupport.endProcess()

    /** Runs the main looper until [condition] holds; recognition runs on its own thread. */
    private fun waitFor(timeoutMs: Long = 60_000, condition: () -> Boolean) {
        // The condition is checked after every idle of the main looper. After the default 60 s,
        // check() throws IllegalStateException with "timed out". The sleep gives the recognition
        // thread real time to run.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    /** Lets background work run for [ms] while the main looper keeps going. */
    private fun settle(ms: Long) {
        // Unlike waitFor() there is no condition. It is used where a test expects nothing to
        // happen, or to give a screen time to load before acting on it.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** A 320 px wide page with each of [lines] printed in black, saved as PNG. */
    private fun page(name: String, vararg lines: String): String {
        // The height is 40 px plus 70 px per line, so two lines give a 320 × 180 page and no lines
        // give a blank 320 × 40 one.
        val bitmap = Bitmap.createBitmap(320, 40 + 70 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 30f }
        // Baselines fall at 60 + 70·i: 60 for the first line and 130 for the second, in 30 px
        // text.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 20f, 60f + 70 * i, paint) }
        val file = File(app.filesDir, "$name.png")
        // PNG is lossless, so the quality value has no effect on the file.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    private fun host(): ScreenHostActivity = com.obmeren.pdf.ui.MainScreensSupport.started(Robolectric.buildActivity(ScreenHostActivity::class.java).setup()).get()

    /** Opens the result screen as the OCR mode's recognize step does, for the pages [paths]. */
    /** The region screen opened from [screen], its frame set from 1/[part] of the page's height down, then read. */
    private fun readRegion(activity: ScreenHostActivity, screen: OCRResultFragment, part: Int): RecognizeFragment {
        // Opens the region screen from the result screen's button, then idles so the fragment
        // transaction commits.
        screen.requireView().findViewById<View>(R.id.btn_recognize4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val region = activity.supportFragmentManager.fragments.filterIsInstance<RecognizeFragment>().single()
        // Three seconds let the page load into the crop view before the frame is moved.
        settle(3_000)
        val crop = region.requireView().findViewById<CropView>(R.id.crop_view)
        // The frame is set in the crop view's drawing area, which excludes its padding.
        val w = (crop.width - crop.paddingLeft - crop.paddingRight)
        val h = (crop.height - crop.paddingTop - crop.paddingBottom)
        // The points go top-left, top-right, bottom-right, bottom-left, from h/part down to the
        // bottom. For example, with h = 600 and part = 3 the top edge is at 200, so the frame
        // covers the lower two thirds.
        crop.setCropPoints(Point(0, h / part), Point(w, h / part), Point(w, h), Point(0, h))
        region.requireView().findViewById<View>(R.id.btn_recognize).performClick()
        return region
    }

    /**
     * The arguments are built as the recognize step passes them: page 0, id -1, and one EditBean
     * per path together with one empty filter name, so both arrays have the same length.
     */
    private fun openResult(activity: ScreenHostActivity, vararg paths: String): OCRResultFragment {
        val fragment = OCRResultFragment().apply {
            arguments = Bundle().apply {
                putInt("page_ard", 0)
                putLong("id_ard", -1L)
                putBoolean("historyitemaddpage_ard", false)
                putParcelableArrayList("key_final_bitmap_datas", ArrayList(paths.map { EditBean(it, it, SignBean(it, null, 2)) }))
                putStringArray("key_filter_name_datas", Array(paths.size) { "" })
            }
        }
        unnamed.FragmentNavigator.navigateToFragment(activity, fragment)
        // Idling commits the navigation, so requireView() works as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun OCRResultFragment.shownText(): String =
        requireView().findViewById<ScrollTextResultView>(R.id.scroll_et).getText()

    @Test
    fun aPrintedPageIsReadOnTheResultScreenAndStoredAsAnOcrRecord() {
        // Without a subscription the screen reads nothing (see anUnpaidUserGetsNoRecognition…).
        subscribe()
        val path = page("page1", "Alpha Bravo", "Charlie Delta")
        val screen = openResult(host(), path)

        // The test waits for the last word, so the whole page's text is shown before it is
        // checked.
        waitFor { screen.shownText().contains("Delta") }
        val text = screen.shownText()
        assertTrue(text, text.contains("Alpha Bravo"))
        assertTrue(text, text.contains("Charlie Delta"))

        val record = OCRHelper.getOcrBean(imagePath = path)
        assertNotNull(record)
        assertTrue(record!!.imageId > 0)
        // Two printed lines give two recognised lines, and their four words come back in reading
        // order.
        assertEquals(2, record.resultBlocklist.flatMap { it.lines }.size)
        assertEquals(listOf("Alpha", "Bravo", "Charlie", "Delta"),
            record.resultBlocklist.flatMap { it.lines }.flatMap { line -> line.elements.map { it.text } })
        // The page shows a frame around each recognized line.
        val pager = screen.requireView().findViewById<ViewPager2>(R.id.image_container)
        // A ViewPager2's first child is its inner RecyclerView, and that view's first child is the
        // item of page 1.
        val item = (pager.getChildAt(0) as RecyclerView).getChildAt(0)
        // One frame is drawn per recognised line, so two lines give two frames.
        waitFor { item.findViewById<OCRRegionImageView>(R.id.image).lineFrame?.size == 2 }
    }

    /** Whether the subscription screen (or, offline, its toast) was offered. */
    private fun billingOffered(): Boolean {
        // nextStartedActivity consumes the intent. A toast also counts, because offline the screen
        // shows one instead of opening the billing screen.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return started?.component?.className == "com.obmeren.pdf.ui.BillingActivity" || ShadowToast.getLatestToast() != null
    }

    @Test
    fun anUnpaidUserGetsNoRecognitionOnTheResultOrRegionScreen() {
        val path = page("page2", "Alpha Bravo", "Charlie Delta")
        val activity = host()
        val screen = openResult(activity, path)
        // Three seconds pass with no subscription: no text is shown and no record is stored.
        settle(3_000)
        assertEquals("", screen.shownText())
        assertNull(OCRHelper.getOcrBean(imagePath = path))

        // The region screen opens, but its recognize button offers the subscription instead.
        screen.requireView().findViewById<View>(R.id.btn_recognize4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val region = activity.supportFragmentManager.fragments.filterIsInstance<RecognizeFragment>().single()
        settle(2_000)
        region.requireView().findViewById<View>(R.id.btn_recognize).performClick()
        settle(2_000)
        assertTrue(billingOffered())
        // The region screen stays open when billing is offered instead of a read.
        assertTrue(region.isAdded)
        assertNull(OCRHelper.getOcrBean(imagePath = path))
    }

    @Test
    fun theShownTextCanBeEditedAndIsExportedAsTxt() {
        subscribe()
        val path = page("page3", "Alpha Bravo", "Charlie Delta")
        val screen = openResult(host(), path)
        waitFor { screen.shownText().contains("Delta") }

        screen.requireView().findViewById<UnderLineEditText>(R.id.et_result_txt).setText("Echo Foxtrot")
        // The share text comes from the edited field, not from the stored record.
        assertEquals("Echo Foxtrot", screen.getShareText())

        screen.exportAsTxt()
        // The file name and folder come from the screen itself. The export is written
        // asynchronously, so the test waits until the file has content.
        val file = File(screen.getSaveDirectory(), screen.getOutputName())
        waitFor { file.exists() && file.readText().isNotEmpty() }
        assertEquals("Echo Foxtrot", file.readText().trim())

        // The OCR reader shows the exported file.
        val activity = screen.requireActivity()
        val reader = unnamed.OcrWordReadFragment.newInstance(file.absolutePath)
        unnamed.FragmentNavigator.navigateToFragment(activity, reader)
        waitFor { reader.view?.findViewById<TextView>(R.id.tv_word_content)?.text?.contains("Echo Foxtrot") == true }
        assertEquals(file.name, reader.requireView().findViewById<TextView>(R.id.file_name).text.toString())
    }

    @Test
    fun aRegionReadAgainReplacesThePageTextWithThatRegionsWords() {
        subscribe()
        val path = page("page4", "Alpha Bravo", "Charlie Delta")
        val activity = host()
        val screen = openResult(activity, path)
        waitFor { screen.shownText().contains("Delta") }

        screen.requireView().findViewById<View>(R.id.btn_recognize4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val region = activity.supportFragmentManager.fragments.filterIsInstance<RecognizeFragment>().single()
        // The page is loaded and its corner detection has run; then the frame goes round line 2.
        settle(3_000)
        region.requireView().findViewById<CropView>(R.id.crop_view)
            .setCropPoints(Point(0, 92), Point(319, 92), Point(319, 150), Point(0, 150))
        region.requireView().findViewById<View>(R.id.btn_recognize).performClick()

        // The region screen closes once its result is back, and the page text is then replaced.
        waitFor { !region.isAdded && screen.shownText().contains("Charlie") }
        val text = screen.shownText()
        assertTrue(text, text.contains("Charlie Delta"))
        assertFalse(text, text.contains("Alpha"))
    }

    @Test
    fun aRegionWhoseCornersEncloseNoAreaIsRefusedAndNotRead() {
        subscribe()
        val path = page("page7", "Alpha Bravo")
        val activity = host()
        val region = RecognizeFragment.newInstance(path, -1)
        unnamed.FragmentNavigator.navigateToFragment(activity, region)
        settle(3_000)
        // All four corners at one point enclose no area.
        val corner = Point(10, 10)
        region.requireView().findViewById<CropView>(R.id.crop_view).setCropPoints(corner, corner, corner, corner)
        region.requireView().findViewById<View>(R.id.btn_recognize).performClick()
        settle(1_000)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() is unnamed.CropErrorDialog)
        assertTrue(region.isAdded)
        // No result screen ran in this test, so the store must hold no record at all; the region
        // screen has not read anything.
        assertTrue(OcrBeanStore.query(app, "id>?", arrayOf("0")) { it.getInt(0) }.isEmpty())
    }

    @Test
    fun atMostThreeLanguagesCanBeChosen() {
        val activity = host()
        val settings = unnamed.OCRLanguageSettingFragment()
        unnamed.FragmentNavigator.navigateToFragment(activity, settings)
        settle(500)
        val list = settings.requireView().findViewById<RecyclerView>(R.id.rv_language_setting)
        // Rows are found by their shown language name among the children that are laid out.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_lang).text == name }
        // English is already chosen, so Deutsch and Français make three. The tap on Español would
        // be a fourth, so a WarningDialog is shown and Español is not added.
        listOf("Deutsch", "Français", "Español").forEach { row(it).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        // The warning is a child fragment of one of the activity's fragments, so every child
        // manager is searched.
        assertTrue(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .any { it is unnamed.WarningDialog })
        settings.requireView().findViewById<View>(R.id.tv_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The saved set holds only the three that were allowed.
        assertEquals(setOf("en", "de", "fr"), PrefsManager.getStringSet("fun_ocr_selected_lang_code", null))
    }

    @Test
    fun theLanguageChosenInSettingsIsTheOneTheRecognizerReadsIn() {
        subscribe()
        val path = page("page5", "Alpha Bravo", "Charlie Delta")
        val activity = host()
        val screen = openResult(activity, path)
        waitFor { screen.shownText().contains("Delta") }
        // Before any setting is changed, the page is read in English.
        assertEquals(listOf("en"), OCRHelper.getOcrBean(imagePath = path)!!.resultBlocklist.first().languages)

        // The language chip opens the settings; German replaces English and is saved.
        screen.requireView().findViewById<View>(R.id.ocr_language_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<unnamed.OCRLanguageSettingFragment>().single()
        settle(500)
        val list = settings.requireView().findViewById<RecyclerView>(R.id.rv_language_setting)
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_lang).text == name }
        // Deutsch is added first and English removed after, so the choice is never empty along the
        // way and ends as German alone.
        row("Deutsch").performClick()
        row("English").performClick()
        settings.requireView().findViewById<View>(R.id.tv_done).performClick()

        // A new language hint on the record shows that the page was read again after done.
        waitFor { OCRHelper.getOcrBean(imagePath = path)?.languageHints == listOf("de") }
        // Read again with the German data: Tesseract reports each word's language.
        val record = OCRHelper.getOcrBean(imagePath = path)!!
        assertEquals(listOf("de"), record.resultBlocklist.first().languages)
        assertEquals(setOf("de"), PrefsManager.getStringSet("fun_ocr_selected_lang_code", null))
        // After the second read the result screen still shows the page text.
        waitFor { screen.shownText().contains("Delta") }
    }

    /** The page [path] read on the result screen, saved, and opened from the history screen in the OCR editor. */
    private fun openInEditor(path: String, shown: String = "Delta"): OCRHistoryItemEditFragment {
        val screen = openResult(host(), path)
        waitFor { screen.shownText().contains(shown) }

        // The app's database outlives one test: the documents of earlier tests are still listed.
        val earlier = runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.map { it.lastModified }.toSet()
        screen.proceedAction()
        val saved = { runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.filter { it.lastModified !in earlier } }
        waitFor { saved().isNotEmpty() }
        val document = saved().single()

        // The history screen lists it; a tap opens its detail, a tap on its page the OCR editor.
        fun row(list: RecyclerView, position: Int): View {
            // The list is measured and laid out at 1080 × 4000 px, so the row at the given
            // position is bound and has a holder to tap.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // commit() writes at once, so the main activity built on the next line already reads
        // false.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        val main = com.obmeren.pdf.ui.MainScreensSupport.started(Robolectric.buildActivity(com.obmeren.pdf.ui.MainActivity2::class.java).setup()).get()
        // Lambdas are used so each call reads the current top fragment and adapter, which change
        // as screens open.
        val top = { main.supportFragmentManager.findFragmentById(R.id.fragment_container) }
        val rows = { (main.findViewById<RecyclerView>(R.id.history_recyclerview).adapter as com.obmeren.pdf.function.history.HistoryAdapter).items }
        // The test waits until the history list holds a row with the new document's lastModified,
        // then taps that row.
        waitFor { rows().any { (it as? unnamed.FileListItem)?.item?.info?.lastModified == document.lastModified } }
        row(main.findViewById(R.id.history_recyclerview), rows().indexOfFirst { (it as? unnamed.FileListItem)?.item?.info?.lastModified == document.lastModified })
            .findViewById<View>(R.id.rl_history_item_layout).performClick()
        // The detail screen is ready once its adapter lists a picture item. Its first row is the
        // saved page.
        waitFor { (top() as? com.obmeren.pdf.function.history.item.HistoryItemFragment)?.adapter?.items?.any { it is unnamed.PictureItem } == true }
        row(top()!!.requireView().findViewById(R.id.history_item_recyclerview), 0).performClick()
        // The editor must also have its view before it is returned.
        waitFor { top() is OCRHistoryItemEditFragment && top()!!.view != null }
        return top() as OCRHistoryItemEditFragment
    }

    @Test
    fun aSavedOcrDocumentOpensFromHistoryInTheEditorWhoseEditedTextIsSharedAsTxt() {
        // The history screen's process: its file provider shares this test's documents folder.
        com.obmeren.pdf.ui.MainScreensSupport.newProcess()
        subscribe()
        val editor = openInEditor(page("page6", "Alpha Bravo", "Charlie Delta"))
        val tabs = { editor.requireView().findViewById<SegmentTabLayout>(R.id.switch_tab) }
        // The tabs are filled after the editor loads, so the test waits for both of them.
        waitFor { tabs().tabCount == 2 }
        assertEquals(listOf("Image", "Text"), (0 until 2).map { (tabs().getChildAt(it) as TextView).text.toString() })

        tabs().getChildAt(1).performClick()
        val pager = editor.requireView().findViewById<ViewPager2>(R.id.ocr_history_content)
        // The text page's field exists only once the pager has bound page 1, so the test waits for
        // it to hold the read text.
        waitFor { pager.currentItem == 1 && pager.findViewById<UnderLineEditText>(R.id.ocr_edit)?.text?.contains("Delta") == true }
        val shown = pager.findViewById<UnderLineEditText>(R.id.ocr_edit).text.toString()
        assertTrue(shown, shown.contains("Alpha Bravo"))

        // The edited text is what the share dialog's TXT sends.
        pager.findViewById<UnderLineEditText>(R.id.ocr_edit).setText("Echo Foxtrot")
        // The test switches back to the image tab before sharing, so the shared text is the edited
        // one even when the text page is not shown.
        tabs().getChildAt(0).performClick()
        waitFor { pager.currentItem == 0 }
        // Drains every activity started so far, so the next one taken is the share.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        editor.requireView().findViewById<View>(R.id.btn_share).performClick()
        val buttons = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.btn_container)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.btn).text.toString().trim() == "TXT" }.performClick()
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // The started intent is a chooser, and the send intent is inside it under EXTRA_INTENT.
        val send = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        // The shared stream is read through the content resolver, the same way a receiving app
        // would read it.
        val sent = app.contentResolver.openInputStream(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM)!!)!!.use { String(it.readBytes()) }
        assertEquals("Echo Foxtrot", sent.trim())
    }

    @Test
    fun aPageWithoutTextIsReadOnceAndShowsEmpty() {
        subscribe()
        // No lines gives a blank 40 px page.
        val path = page("blank")
        val screen = openResult(host(), path)
        settle(4_000)
        assertEquals("", screen.shownText())
        // Four seconds pass, yet the blank page has exactly one stored record, so an empty result
        // is not read again.
        assertEquals(1, OcrBeanStore.query(app, "tipath=?", arrayOf(path)) { 1 }.size)
    }

    @Test
    fun aRegionFramedOnAPageLargerThanTheScreenIsReadFromThatRegion() {
        subscribe()
        // A tall page, like a receipt: 900 x 2100 px, one line in each third.
        val bitmap = Bitmap.createBitmap(900, 2100, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 90f }
        // Baselines fall at 400, 1100 and 1800 on the 2100 px page, one line in each third.
        listOf("Alpha Bravo", "Charlie Delta", "Echo Foxtrot").forEachIndexed { i, line -> canvas.drawText(line, 60f, 400f + 700 * i, paint) }
        val path = File(app.filesDir, "page8.png").apply { FileOutputStream(this).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.absolutePath
        val activity = host()
        val screen = openResult(activity, path)
        waitFor { screen.shownText().contains("Foxtrot") }

        // The frame, on the page as the screen shows it, goes round lines 2 and 3 (its lower two thirds).
        val region = readRegion(activity, screen, 3)
        val shown = region.requireView().findViewById<View>(R.id.crop_image_view)
        // The shown image has to fit inside its parent even though the page is taller than the
        // screen.
        assertTrue(shown.top >= 0 && shown.bottom <= (shown.parent as View).height)

        // The region read gives the page a new image path. The test waits for that change and for
        // the region screen to close.
        waitFor { !region.isAdded && screen.ocrBeans.single().imagePath != path }
        val text = screen.shownText()
        assertTrue(text, text.contains("Charlie Delta") && text.contains("Echo Foxtrot"))
        assertFalse(text, text.contains("Alpha"))
    }

    @Test
    fun anEditStaysThroughTheLanguageSettingsAndARegionReadOnAnotherPage() {
        subscribe()
        val activity = host()
        // Two pages are opened. The edit on page 1 goes only into the text field.
        val screen = openResult(activity, page("page9", "Alpha Bravo"), page("page10", "Charlie Delta", "Echo Foxtrot"))
        waitFor { screen.shownText().contains("Bravo") }
        screen.requireView().findViewById<UnderLineEditText>(R.id.et_result_txt).setText("Golf Hotel")

        // The language settings are left by done, the language unchanged.
        screen.requireView().findViewById<View>(R.id.ocr_language_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<unnamed.OCRLanguageSettingFragment>().single()
        settle(500)
        settings.requireView().findViewById<View>(R.id.tv_done).performClick()
        settle(1_000)
        // Leaving the settings with done and no change keeps the edit.
        assertEquals("Golf Hotel", screen.shownText())

        // On the second page the region round its line 2 is read again.
        screen.requireView().findViewById<ViewPager2>(R.id.image_container).setCurrentItem(1, false)
        waitFor { screen.shownText().contains("Delta") }
        val region = readRegion(activity, screen, 2)
        waitFor { !region.isAdded && screen.shownText().contains("Echo") }

        screen.exportAsTxt()
        val file = File(screen.getSaveDirectory(), screen.getOutputName())
        waitFor { file.exists() && file.readText().isNotEmpty() }
        // The export joins the pages with a newline: page 1's edited text, then page 2's region
        // text.
        assertEquals("Golf Hotel\nEcho Foxtrot", file.readText().trim())
    }

    @Test
    fun aDeletedPageIsLeftOutOfThePagesTheDocumentIsSavedFrom() {
        subscribe()
        val second = page("page15", "Charlie Delta")
        val screen = openResult(host(), page("page16", "Alpha Bravo"), second)
        waitFor { screen.shownText().contains("Bravo") }
        // Deletes the page being shown, which is page 1, and confirms in the dialog that follows.
        screen.requireView().findViewById<View>(R.id.btn_del4).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(second), screen.getPagePaths())
    }

    @Test
    fun page2ReadAheadWhilePage1ShowsIsShownAndKeptWhenTheUserSwipesToIt() {
        subscribe()
        val second = page("page11", "Charlie Delta")
        val screen = openResult(host(), page("page12", "Alpha Bravo"), second)
        waitFor { screen.shownText().contains("Bravo") }
        // The edit screen's read-ahead of page 2 (its own callback, not this screen's) is stored.
        OCRHelper.getProxy()!!.setCallback(null)
        // The test waits until the stored record holds page 2's text.
        OCRHelper.recognize(app, unnamed.ImageSearchParams().apply { imagePath = second })
        waitFor { OCRHelper.getOcrBean(imagePath = second)?.resultFormatText?.contains("Delta") == true }

        screen.requireView().findViewById<ViewPager2>(R.id.image_container).setCurrentItem(1, false)
        settle(1_000)
        // Swiping to page 2 shows the stored text.
        assertTrue(screen.shownText(), screen.shownText().contains("Charlie Delta"))
        // The text is also kept in the screen's second bean.
        assertTrue(screen.ocrBeans[1].resultFormatText!!.contains("Charlie Delta"))
    }

    @Test
    fun eachCornerOfTheRegionFramePressedShowsTheMagnifier() {
        subscribe()
        val activity = host()
        val screen = openResult(activity, page("page13", "Alpha Bravo"))
        waitFor { screen.shownText().contains("Bravo") }
        screen.requireView().findViewById<View>(R.id.btn_recognize4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val region = activity.supportFragmentManager.fragments.filterIsInstance<RecognizeFragment>().single()
        settle(3_000)
        val crop = region.requireView().findViewById<CropView>(R.id.crop_view)
        val magnifier = region.requireView().findViewById<View>(R.id.enlarge_image_view)
        // Three of the frame's corners are pressed in turn.
        for (corner in listOf(crop.rightTopPoint, crop.rightBottomPoint, crop.leftBottomPoint)) {
            val at = android.graphics.PointF(corner.x, corner.y)
            // A press on a corner shows the magnifier and a release hides it. Both events use time
            // 0 and no meta state.
            crop.dispatchTouchEvent(android.view.MotionEvent.obtain(0L, 0L, android.view.MotionEvent.ACTION_DOWN, at.x, at.y, 0))
            assertEquals(View.VISIBLE, magnifier.visibility)
            crop.dispatchTouchEvent(android.view.MotionEvent.obtain(0L, 0L, android.view.MotionEvent.ACTION_UP, at.x, at.y, 0))
            assertEquals(View.GONE, magnifier.visibility)
        }
    }

    /** The bottom dialog now showing: its button with [label] is pressed. */
    private fun pressDialogButton(label: String) {
        // Finds the single button in the latest dialog whose trimmed label matches, and fails if
        // there is none or more than one.
        val buttons = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.btn_container)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.btn).text.toString().trim() == label }.performClick()
    }

    @Test
    fun exportedAsWordFromTheResultScreenBeforeSavingTheDocxHoldsTheText() {
        com.obmeren.pdf.ui.MainScreensSupport.newProcess()
        subscribe()
        val screen = openResult(host(), page("page14", "Alpha Bravo", "Charlie Delta"))
        waitFor { screen.shownText().contains("Delta") }

        screen.requireView().findViewById<View>(R.id.btn_export).performClick()
        pressDialogButton("Export as Word")
        // The export runs before the share dialog appears, so the test waits for it.
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_share) != null }
        // Drains earlier starts, so the next one taken is the share.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_share).performClick()
        val send = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        val docx = app.contentResolver.openInputStream(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM)!!)!!
            .use { org.apache.poi.xwpf.usermodel.XWPFDocument(it) }.paragraphs.joinToString("\n") { it.text }
        // Each printed line becomes one paragraph.
        assertEquals("Alpha Bravo\nCharlie Delta", docx.trim())
    }

    /** Exports the result screen's text as TXT and returns the text of the file it shares. */
    private fun exportedTxt(screen: OCRResultFragment): String {
        // Drains earlier starts before exporting, so the intent taken is the export's share.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        screen.requireView().findViewById<View>(R.id.btn_export).performClick()
        pressDialogButton("Export as TXT")
        // peek waits without consuming, and the next call takes the intent.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val send = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        val sent = app.contentResolver.openInputStream(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM)!!)!!.use { String(it.readBytes()) }
        return sent
    }

    @Test
    fun exportedAsTxtFromTheResultScreenOnAFreshInstallTheWrittenTextIsShared() {
        com.obmeren.pdf.ui.MainScreensSupport.newProcess()
        subscribe()
        // A fresh install: nothing saved yet, so the save folder is not there.
        File(com.obmeren.pdf.function.pdf.PdfManager.dirPath).deleteRecursively()
        val screen = openResult(host(), page("page16", "Alpha Bravo"))
        waitFor { screen.shownText().contains("Bravo") }

        val sent = exportedTxt(screen)
        assertEquals("Alpha Bravo", sent.trim())
    }

    @Test
    fun pagesNeverOpenedOnTheResultScreenReachTheTxtExportAndTheSavedDocument() {
        com.obmeren.pdf.ui.MainScreensSupport.newProcess()
        subscribe()
        val second = page("page18", "Charlie Delta")
        val screen = openResult(host(), page("page19", "Alpha Bravo"), second, page("page20", "Echo Foxtrot"))
        // Page 2's read-ahead (the edit screen's own callback) ends after the screen opened; page 3 was not read.
        OCRHelper.getProxy()!!.setCallback(null)
        OCRHelper.recognize(app, unnamed.ImageSearchParams().apply { imagePath = second })
        waitFor { screen.shownText().contains("Bravo") && OCRHelper.getOcrBean(imagePath = second) != null }

        val sent = exportedTxt(screen)
        // Page 3 was never shown or read before, yet its text is in the export together with the
        // other two pages.
        assertEquals("Alpha Bravo\nCharlie Delta\nEcho Foxtrot", sent.trim())

        // Done saves each page with its own words.
        val earlier = runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.map { it.lastModified }.toSet()
        screen.proceedAction()
        val saved = { runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.filter { it.lastModified !in earlier } }
        waitFor { saved().isNotEmpty() }
        // Each saved page carries its own OCR task, and the texts come back in page order.
        val texts = runBlocking(Dispatchers.IO) { saved().single().cropPaths.map { it.ocrTask.resultFormatText.trim() } }
        assertEquals(listOf("Alpha Bravo", "Charlie Delta", "Echo Foxtrot"), texts)
    }

    @Test
    fun aPageWithoutTextInTheEditorShowsTheEmptyStatePanelOnTheTextTabAndItsRecognizeReadsThePage() {
        com.obmeren.pdf.ui.MainScreensSupport.newProcess()
        subscribe()
        // Waiting for the empty string passes at once, since every text contains it.
        val editor = openInEditor(page("page21"), "")
        // A lambda is used, so every call reads the current visibilities of the empty-state views.
        val panel = { listOf(R.id.iv_state_empty, R.id.tv_state_empty, R.id.btn_recognize).map { editor.requireView().findViewById<View>(it).visibility } }
        val tab = { i: Int -> editor.requireView().findViewById<SegmentTabLayout>(R.id.switch_tab).getChildAt(i).performClick(); settle(500) }
        settle(1_000)
        // The image tab never shows the empty-state panel.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), panel())
        tab(1)
        // On the text tab a page with no text shows all three views.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), panel())

        // Recognize reads the page; a blank page stays empty, the panel stays.
        val before = editor.ocrBean
        editor.requireView().findViewById<View>(R.id.btn_recognize).performClick()
        // A new read replaces the bean, so the test compares identity, not content.
        waitFor { editor.ocrBean !== before }
        settle(1_000)
        // A blank page stays empty after the read, so the panel stays visible.
        assertTrue(editor.ocrBean!!.resultFormatText.isEmpty())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), panel())
        tab(0)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), panel())
    }

    @Test
    fun aRecognizedPageOpenedInTheEditorShowsNoEmptyStatePanel() {
        com.obmeren.pdf.ui.MainScreensSupport.newProcess()
        subscribe()
        val editor = openInEditor(page("page17", "Alpha Bravo", "Charlie Delta"))
        val panel = listOf(R.id.iv_state_empty, R.id.tv_state_empty, R.id.btn_recognize).map { editor.requireView().findViewById<View>(it) }
        settle(1_000)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), panel.map { it.visibility })
        editor.requireView().findViewById<SegmentTabLayout>(R.id.switch_tab).getChildAt(1).performClick()
        settle(1_000)
        // A page with text shows no empty-state panel on either tab.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), panel.map { it.visibility })
    }
}
