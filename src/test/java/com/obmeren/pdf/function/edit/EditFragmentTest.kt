/*
 * Drives the edit screen end to end under Robolectric, through the same buttons, sheets and result
 * hooks a user reaches, and checks what lands on disk, in the PDF, in the database and in
 * preferences. Before each test, emptyStore waits for the background migration to finish, then
 * clears the shared database, both preference files and the static history state. shoot feeds one
 * page photo per mark into the capture screen and returns the edit screen once every page is
 * bound. The EditFragment extensions click, goTo, filter, crop and shown work only through real
 * views and poll with waitUntil. savedAndReopened saves a document, then opens it the way the
 * document-detail screen does.
 */
package com.obmeren.pdf.function.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.android.billing.compat.BillingManager
import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.bean.SignBean
import com.obmeren.pdf.function.filter.FilterFragment
import com.obmeren.pdf.function.history.HistoryDataModel
import com.obmeren.pdf.function.history.item.HistoryItemFragment
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.PdfDataHelper
import com.obmeren.pdf.function.pdf.findPdfBeanByConfigPath
import com.obmeren.pdf.ui.CaptureFragment
import unnamed.ScreenHostActivity
import com.obmeren.pdf.ui.ScreensTestSupport
import com.obmeren.pdf.ui.ScreensTestSupport.cameraSees
import com.obmeren.pdf.ui.ScreensTestSupport.confirmLatestDialog
import com.obmeren.pdf.ui.ScreensTestSupport.decode
import com.obmeren.pdf.ui.ScreensTestSupport.editScreen
import com.obmeren.pdf.ui.ScreensTestSupport.pagePhoto
import com.obmeren.pdf.ui.ScreensTestSupport.showCapture
import com.obmeren.pdf.ui.ScreensTestSupport.subscribe
import com.obmeren.pdf.ui.ScreensTestSupport.waitUntil
import host.pdf.ShadowPdfDocument
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import pdf.document.scanner.R
import unnamed.EditImageAdapter
import unnamed.FileItem
import unnamed.FileListItem
import unnamed.FilterAdapter
import unnamed.ImagePickerDialogFragment
import unnamed.ImageAdapter
import unnamed.LiveDataBus
import unnamed.PdfSession
import unnamed.PrefsManager

/** The edit screen on pages from the stand-in camera or from a saved document, and saving as PDF. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class EditFragmentTest {
    /**
     * Application context shared by every test, used for file paths, preferences, system services
     * and the history model.
     */
    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test so that screens left open by one test are not found by the next.
     */
    @After
    fun closeScreens() = ScreensTestSupport.closeScreens()

    @Before
    fun emptyStore() {
        // Loads OpenCV's native library into the test JVM before any page processing runs.
        nu.pattern.OpenCV.loadLocally()
        // The app's start runs the old-data migration in the background; let it end, then start
        // from an empty store (one database and one preferences layer serve all tests).
        waitUntil("the start's migration") { PrefsManager.getBoolean2("sivnwi_inavoold", false) }
        // Room rejects clearAllTables on the main thread, so it runs on the IO dispatcher and
        // blocks until done.
        runBlocking(Dispatchers.IO) { AppDatabase.instance.clearAllTables() }
        // Clearing both preference files resets the save counters that the quota assertions later
        // read, such as the batch count of 1 and the single-mode count of 3.
        listOf("PrefCommon", "inappconfig").forEach { PrefsManager.openProxyFromApp(it, 0).edit().clear().apply() }
        // These companion fields outlive a test in the same JVM, so each one is put back to its
        // starting value.
        HistoryDataModel.lastJumpFs = FileItem.ROOT
        HistoryItemFragment.currentItem = null
        HistoryItemFragment.needReopen = false
        // Resets the shared test support with the camera allowed, so the capture screen can shoot
        // at once.
        ScreensTestSupport.reset(cameraGranted = true)
    }

    /** Shoots pages with the stand-in camera, one photo per mark, and opens them in the edit screen. */
    private fun shoot(activity: ScreenHostActivity, vararg marks: Int): EditFragment {
        val capture = showCapture(activity)
        // With more than one mark the capture tabs scroll to position 3, which switches
        // captureMode to 3 (batch). A single mark stays in the default mode and goes straight to
        // the edit screen.
        if (marks.size > 1) {
            capture.stableTabView.smoothScrollToPosition(3)
            waitUntil("batch mode") { CaptureFragment.captureMode == 3 }
        }
        marks.forEachIndexed { i, mark ->
            cameraSees(pagePhoto("shot$i", mark))
            capture.requireView().findViewById<View>(R.id.iv_shutter).performClick()
            // Waiting for batchPages to reach i + 1 keeps one shot's photo from being taken for
            // the next.
            if (marks.size > 1) waitUntil("shot $i") { capture.batchPages.size == i + 1 }
        }
        // Only batch mode needs its next-step button; a single shot opens the edit screen by
        // itself.
        if (marks.size > 1) capture.requireView().findViewById<View>(R.id.tv_take_photo_next_step).performClick()
        // For three marks this waits until the edit screen exists and holds 3 editBeans, then
        // until its adapter has bound 3 items.
        waitUntil("the edit screen") { editScreen(activity)?.editBeans?.size == marks.size }
        val edit = editScreen(activity)!!
        waitUntil("the pages on screen") { edit.imageAdapter.itemCount == marks.size }
        return edit
    }

    private fun EditFragment.click(id: Int) {
        // After the click, the main looper is idled so work posted by the handler runs before the
        // caller checks state.
        requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun EditFragment.goTo(page: Int) {
        // Moves forward one page at a time and waits after each step, since currentPage changes
        // only after the pager settles. A target at or before currentPage does nothing.
        while (currentPage < page) {
            val from = currentPage
            click(R.id.btn_next_page)
            waitUntil("page ${from + 1}") { currentPage == from + 1 }
        }
    }

    /** The picture the edit screen shows for its current page, once that page's image is on it. */
    private fun EditFragment.shown(): Bitmap? {
        // The pager is the RecyclerView that is the first child of image_container. Its holder at
        // currentPage is null while that row is not laid out.
        val holder = (requireView().findViewById<ViewGroup>(R.id.image_container).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(currentPage) as? EditImageAdapter.ViewHolder
        // The bitmap counts only when the holder's path equals the page's current pageSrc. An
        // image bound before a filter or crop therefore gives null, and callers keep waiting.
        return ((holder?.image?.drawable as? BitmapDrawable)?.bitmap).takeIf { holder?.path == editBeans[currentPage].signBean?.pageSrc }
    }

    /** Chooses the filter [name] (null: the original) for the current page, or [toAll] pages, on the filter screen, then Done. */
    private fun EditFragment.filter(name: String?, toAll: Boolean = false) {
        // Keeping the old pageSrc lets the final wait tell when the filtered page file has
        // replaced it.
        val page = editBeans[currentPage].signBean!!
        val before = page.pageSrc
        // When changeBottomTab is set, the screen shows its second button bar, whose filter button
        // is btn_filter2.
        click(if (changeBottomTab) R.id.btn_filter2 else R.id.btn_filter)
        val screen = requireActivity().supportFragmentManager.findFragmentByTag(FilterFragment::class.java.name) as FilterFragment
        val list = { screen.requireView().findViewById<RecyclerView>(R.id.filter_list) }
        // Waits until the screen has a view and every filter item has a rendered preview.
        waitUntil("the filter screen") { screen.view != null && (list().adapter as FilterAdapter).let { a -> a.items.all { a.previews[it.name] != null } } }
        // A null name picks the cover view, which stands for the unfiltered original.
        if (name == null) screen.requireView().findViewById<View>(R.id.filter_cover_view).performClick()
        else {
            val position = (list().adapter as FilterAdapter).items.indexOfFirst { it.name == name }
            // scrollToPosition runs on every poll because RecyclerView only creates holders for
            // rows on screen. The holder stays null until the row is laid out.
            waitUntil("the filter $name") { list().scrollToPosition(position); list().findViewHolderForAdapterPosition(position) != null }
            list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        // When loading_view2 hides, the chosen filter's result is on screen; only then are
        // apply-to-all and Done pressed.
        waitUntil("the filter shown") { screen.requireView().findViewById<View>(R.id.loading_view2).visibility == View.GONE }
        if (toAll) screen.requireView().findViewById<View>(R.id.filter_all_switch).performClick()
        screen.requireView().findViewById<View>(R.id.btn_done).performClick()
        // All four conditions must hold: the filter screen is removed, no load task is pending,
        // the page has a new pageSrc, and the shown bitmap belongs to it.
        waitUntil("the page with the filter") { !screen.isAdded && loadTasks.isEmpty() && page.pageSrc != before && shown() != null }
    }

    /** Crops the current page on the crop screen with the corners it finds. */
    private fun EditFragment.crop() {
        click(R.id.btn_crop)
        val crop = requireActivity().supportFragmentManager.findFragmentByTag(com.obmeren.pdf.function.crop.CropFragment::class.java.name)!!
        // The crop screen is ready once its CropImageView has a drawable and its loading view is
        // gone.
        waitUntil("the crop screen") {
            crop.view?.findViewById<com.obmeren.pdf.function.crop.CropImageView>(R.id.crop_image_view)?.drawable != null &&
                crop.requireView().findViewById<View>(R.id.loading_view2).visibility == View.GONE
        }
        // Gives posted work on the crop screen 100 ms of looper time before Done accepts the
        // corners.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        crop.requireView().findViewById<View>(R.id.btn_done).performClick()
    }

    /**
     * single() demands exactly one image XObject among the page resources and throws if there are
     * none or several.
     */
    private fun pageImage(page: org.apache.pdfbox.pdmodel.PDPage) = page.resources.let { res -> res.xObjectNames.map { res.getXObject(it) }.filterIsInstance<PDImageXObject>().single().image }

    private fun pageInfo(edit: EditFragment) = edit.requireView().findViewById<TextView>(R.id.text_page_info).text.toString()

    /** The colour a page's mark block has, read in the bottom-left eighth of an upright page. */
    private fun markOf(page: Bitmap, x: Int, y: Int): Int {
        // The first rule that matches wins. Pixel (220, 30, 40) reads as RED, (30, 200, 60) as
        // GREEN, and anything unmatched comes back as the raw pixel so a failing assertion shows
        // it.
        val p = page.getPixel(x, y)
        return when {
            Color.red(p) > 150 && Color.green(p) < 100 -> Color.RED
            Color.green(p) > 150 && Color.red(p) < 100 -> Color.GREEN
            Color.blue(p) > 150 && Color.red(p) < 100 -> Color.BLUE
            else -> p
        }
    }

    private fun historyRows(): List<FileListItem> {
        // A fresh model lists the root folder. The wait ends only when no child job of its
        // viewModelScope is active and a value is posted, so a value from mid-load is not read.
        val model = HistoryDataModel(app as android.app.Application)
        model.jumpToFs(FileItem.ROOT)
        waitUntil("the history list") {
            model.viewModelScope.coroutineContext[Job]!!.children.none { it.isActive } &&
                model.itemsLiveData.value != null
        }
        return model.itemsLiveData.value.orEmpty().filterIsInstance<FileListItem>()
    }

    @Test
    fun pagesFromTheCameraAreEditedAndSavedAsAPdfTheHistoryLists() {
        val activity = ScreensTestSupport.host()
        // Three pages, each marked in a different colour, shot in batch mode.
        val edit = shoot(activity, Color.RED, Color.GREEN, Color.BLUE)
        assertEquals("1 / 3", pageInfo(edit))

        // Rotate the second page: its photo, page and crop files turn a quarter clockwise.
        edit.goTo(1)
        val green = edit.editBeans[1]
        val cropPath = green.cropSrc
        val before = decode(cropPath)
        // A quarter turn swaps the crop's sides, so its new width equals its old height, and the
        // crop path changes.
        edit.click(R.id.btn_rotate)
        waitUntil("the turned page") { green.cropSrc != cropPath }
        assertEquals(before.height, decode(green.cropSrc).width)
        assertEquals(800, decode(green.originalSrc).width)

        // Reorder: the sheet shows the pages; the second is dragged before the first, then done.
        edit.click(R.id.btn_recorder)
        // The reorder button opens exactly one ImagePickerDialogFragment.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ImagePickerDialogFragment>().single()
        waitUntil("the reorder sheet") { sheet.imageContainer.adapter != null }
        val adapter = sheet.imageContainer.adapter as ImageAdapter
        assertEquals(3, adapter.itemCount)
        // Swapping the adapter's list and notifying the move does what a drag does, without touch
        // events.
        java.util.Collections.swap(adapter.images, 0, 1)
        adapter.notifyItemMoved(0, 1)
        sheet.requireView().findViewById<View>(R.id.btn_done).performClick()
        // adapter.original keeps the order from before the swap, so the expected order is green,
        // then red, then blue.
        waitUntil("the new order") { edit.editBeans.map { it.originalSrc } == listOf(green.originalSrc, adapter.original[0].originalSrc, adapter.original[2].originalSrc) }

        // Add a page from the gallery (the result the main screen hands to its fragments).
        val yellow = File(app.filesDir, "gallery.jpg").apply {
            // A 300 × 400 yellow JPEG at quality 95 serves as the photo picked from the gallery.
            val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
            FileOutputStream(this).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }.absolutePath
        @Suppress("DEPRECATION")
        edit.onActivityResult(1, Activity.RESULT_OK, Intent().putStringArrayListExtra("ofkjoirjio_awuh", arrayListOf(yellow)))
        waitUntil("the added page") { edit.editBeans.size == 4 }
        assertTrue(pageInfo(edit).endsWith("/ 4"))
        // The page is a copy: editing it leaves the user's photo alone.
        val added = edit.editBeans[3].originalSrc!!
        assertNotEquals(yellow, added)
        assertTrue(File(added).readBytes().contentEquals(File(yellow).readBytes()))

        // Delete the third page (blue).
        edit.goTo(2)
        // The page about to be deleted is checked to be the blue one, with its mark read at one
        // eighth across and seven eighths down.
        assertEquals(Color.BLUE, decode(edit.editBeans[2].cropSrc).let { markOf(it, it.width / 8, it.height * 7 / 8) })
        edit.click(R.id.btn_del)
        // Deleting asks for confirmation, and the page goes only once the latest dialog is
        // confirmed.
        confirmLatestDialog()
        waitUntil("the deleted page") { edit.editBeans.size == 3 }
        // After the delete the order is green, red, gallery. The first and third pages are checked
        // by their originals.
        assertEquals(listOf(green.originalSrc, added), listOf(edit.editBeans[0].originalSrc, edit.editBeans[2].originalSrc))

        edit.click(R.id.btn_save)
        // Both conditions are needed: saveResult is set when the files are written, and the
        // success dialog opens after that.
        waitUntil("the saved document") { edit.saveResult != null && edit.saveSuccessDialog?.isShowing == true }
        val saved = edit.saveResult!!

        // The PDF has the three pages; the first shows the turned page: its mark, bottom-left on
        // the sheet, is now top-left.
        PDDocument.load(File(saved.pdfPath)).use { pdf ->
            assertEquals(3, pdf.numberOfPages)
            val first = pageImage(pdf.getPage(0))
            // The turned page is landscape in the PDF as well.
            assertTrue(first.width > first.height)
            val rgb = first.getRGB(first.width / 8, first.height / 8)
            // getRGB returns packed ARGB, so shr 8 takes green and shr 16 takes red. A green above
            // 150 with a red below 100 means the green mark is at the top-left.
            assertTrue("top-left ${Integer.toHexString(rgb)}", (rgb shr 8 and 0xFF) > 150 && (rgb shr 16 and 0xFF) < 100)
        }
        // Its page images, in order: the turned green page, the red page, the gallery photo.
        val pages = saved.cropPaths.map { decode(it.originalPath) }
        assertEquals(3, pages.size)
        assertTrue(pages[0].width > pages[0].height)
        // The document's photo of that page is turned too, so it stays turned when reopened.
        assertTrue(decode(saved.sourcePaths[0].originalPath).let { it.width > it.height })
        // The turned green page has its mark at the top-left, while the unturned red page keeps
        // its mark at the bottom-left.
        assertEquals(Color.GREEN, markOf(pages[0], pages[0].width / 8, pages[0].height / 8))
        assertEquals(Color.RED, markOf(pages[1], pages[1].width / 8, pages[1].height * 7 / 8))
        // JPEG shifts colours a little, so yellow means red and green above 200 with blue below
        // 80, not an exact match.
        assertEquals(Color.YELLOW, pages[2].getPixel(pages[2].width / 2, pages[2].height / 2).let { if (Color.red(it) > 200 && Color.green(it) > 200 && Color.blue(it) < 80) Color.YELLOW else it })

        // The save is recorded and the history lists it; the success dialog names it.
        assertEquals(listOf(saved.pdfPath), runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.map { it.pdfPath })
        assertEquals(listOf(saved.pdfPath), historyRows().map { it.item.info!!.pdfPath })
        val dialog = edit.saveSuccessDialog!!
        assertEquals(saved.secondName, dialog.findViewById<TextView>(R.id.title_view).text.toString())
        // One batch save raises the batch counter from 0 to 1.
        assertEquals(1, PrefsManager.openProxyFromApp("PrefCommon", 0).getInt("batchtakephototime_adna", 0))
    }

    @Test
    fun croppingAPageAddedFromPhotosLeavesItsOriginalWhole() {
        val activity = ScreensTestSupport.host()
        val edit = shoot(activity, Color.RED)
        // A blue-marked page photo added from the gallery as the second page.
        val photo = pagePhoto("gallery", Color.BLUE)
        @Suppress("DEPRECATION")
        edit.onActivityResult(1, Activity.RESULT_OK, Intent().putStringArrayListExtra("ofkjoirjio_awuh", arrayListOf(photo)))
        waitUntil("the added page") { edit.editBeans.size == 2 }
        edit.goTo(1)
        val added = edit.editBeans[1]
        val original = added.originalSrc!!

        // Crop it on the crop screen: the crop is its own file, its photo stays whole.
        edit.crop()
        // The crop keeps only the detected page, so the page file comes out narrower than 600
        // pixels.
        waitUntil("the cropped page") { added.cropSrc != null && decode(added.signBean!!.pageSrc).width < 600 }
        // The copied original still matches the picked photo byte for byte after cropping.
        assertTrue(File(original).readBytes().contentEquals(File(photo).readBytes()))
        // The edit screen shows the crop, and Save writes it: the page file and the PDF's page.
        waitUntil("the crop on screen") { edit.shown()?.let { it.width < 600 } == true }
        edit.click(R.id.btn_save)
        waitUntil("the saved document") { edit.saveResult != null }
        assertTrue(decode(edit.saveResult!!.cropPaths[1].originalPath).width < 600)
        // The PDF page's mediaBox follows the cropped image, so the page is under 600 points wide
        // as well.
        PDDocument.load(File(edit.saveResult!!.pdfPath)).use { assertTrue(it.getPage(1).mediaBox.width < 600) }
    }

    @Test
    fun anUnpaidUserPastTheDailySingleModeQuotaGetsTheSubscriptionScreenInsteadOfASave() {
        val activity = ScreensTestSupport.host()
        val edit = shoot(activity, Color.RED)
        // A single shot leaves CaptureFragment.mode at 2, the single mode whose daily count is
        // checked.
        assertEquals(2, CaptureFragment.mode)
        // The subscription screen opens only with a network.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet capability, the condition the subscription screen
        // needs.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Two single-mode saves today: the third needs the subscription.
        PrefsManager.openProxyFromApp("PrefCommon", 0).edit().putInt("singletakephototime_adna", 2).apply()

        edit.click(R.id.btn_save)
        // Save starts the billing activity instead of saving.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.obmeren.pdf.ui.BillingActivity", started.component!!.className)
        // Two seconds of looper time give any save that might have started a chance to finish
        // before the absence checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertNull(edit.saveResult)
        assertTrue(runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.isEmpty())
        // The blocked attempt still raises the count, from 2 to 3.
        assertEquals(3, PrefsManager.openProxyFromApp("PrefCommon", 0).getInt("singletakephototime_adna", 0))
    }

    /** Saves pages shot with [marks], after [edits], and opens the document as its detail screen does. */
    private fun savedAndReopened(vararg marks: Int, edits: EditFragment.() -> Unit = {}): Pair<PdfSession, EditFragment> {
        // A separate activity for the first save is destroyed afterwards, so the reopened screen
        // is the only edit screen.
        val first = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        val edit = shoot(first.get(), *marks)
        edit.edits()
        edit.click(R.id.btn_save)
        waitUntil("the saved document") { edit.saveResult != null }
        val saved = edit.saveResult!!
        first.pause().stop().destroy()
        // The record id is looked up by the config path the save wrote.
        val id = runBlocking(Dispatchers.IO) { findPdfBeanByConfigPath(saved.configPath) }

        // The document-detail screen opens the record's pages in the edit screen.
        val record = runBlocking(Dispatchers.IO) { PdfDataHelper.getOneConfigBeanById(id) }!!
        HistoryItemFragment.currentItem = record
        // Builds one EditBean per page from the record's three parallel lists of source,
        // crop-cache and crop paths, by index.
        val pages = ArrayList(record.cropPaths.indices.map { i ->
            EditBean(record.sourcePaths[i].originalPath, record.cropCachePaths[i].originalPath, SignBean(record.cropPaths[i].originalPath))
        })
        val activity = ScreensTestSupport.host()
        // The pages are posted on the bus before the screen is committed, so the new screen finds
        // them when it starts.
        LiveDataBus.get().with<ArrayList<EditBean>>("imvbikenw_efnib").value = pages
        val reopened = EditFragment.selfNewInstance(0, id, record.dirPath, record.secondName, true, false, record.secondName) as EditFragment
        with(unnamed.FragmentNavigator) { activity.commitFragment(reopened) }
        // The wait lasts until the screen is resumed and has bound one item per shot.
        waitUntil("the document's pages") { reopened.isResumed && reopened.imageAdapter.itemCount == marks.size }
        return saved to reopened
    }

    @Test
    fun aSavedDocumentOpenedFromTheHistoryIsEditedAndSavedBackToItsRecord() {
        val (saved, reopened) = savedAndReopened(Color.RED)
        val id = reopened.docId
        val record = HistoryItemFragment.currentItem!!
        // A document opened from history shows the second button bar and hides the first.
        assertEquals(View.VISIBLE, reopened.requireView().findViewById<View>(R.id.edit_btn_layout2).visibility)
        assertEquals(View.GONE, reopened.requireView().findViewById<View>(R.id.edit_btn_layout).visibility)

        // Turn the page and save: the same record now holds the turned page.
        val cropPath = reopened.editBeans[0].cropSrc
        val before = decode(cropPath)
        reopened.requireView().findViewById<View>(R.id.btn_rotate2).performClick()
        waitUntil("the turned page") { reopened.editBeans[0].cropSrc != cropPath }
        assertEquals(before.height, decode(reopened.editBeans[0].cropSrc).width)
        // A document's folder is named after the second it was made in, and saving back deletes the
        // old folder: the new save must fall in a later second than the first.
        Thread.sleep(1100)
        reopened.requireView().findViewById<View>(R.id.btn_save).performClick()
        waitUntil("the saved record") { reopened.saveResult != null }

        val all = runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }
        // Saving back updates the one record instead of adding a second.
        assertEquals(1, all.size)
        val updated = runBlocking(Dispatchers.IO) { PdfDataHelper.getOneConfigBeanById(id) }!!
        assertEquals(reopened.saveResult!!.configPath, updated.configPath)
        // The record now points at the new config path, keeps its name, and the old folder is
        // gone.
        assertNotEquals(saved.configPath, updated.configPath)
        assertEquals(record.secondName, updated.secondName)
        val page = decode(updated.cropPaths.single().originalPath)
        assertTrue(page.width > page.height)
        assertFalse(File(record.dirPath).exists())
        assertTrue(File(updated.pdfPath).exists())
        // Opened from the document, the edit screen closes after saving instead of showing the dialog.
        waitUntil("the edit screen closing") { !reopened.isAdded }
    }

    @Test
    fun savedBlackAndWhitePagesTakeANewFilterOnTheirCropAndTheOriginalGivesEachItsColourBack() {
        // Reads the mark at the bottom-left, one eighth across and seven eighths down.
        fun mark(page: Bitmap) = markOf(page, page.width / 8, page.height * 7 / 8)
        // Colourless means red lies within 10 of both green and blue; (128, 130, 125) passes,
        // (200, 40, 40) does not.
        fun colourless(page: Bitmap) = mark(page).let { Math.abs(Color.red(it) - Color.green(it)) < 10 && Math.abs(Color.red(it) - Color.blue(it)) < 10 }
        // Grey also needs red in 40..200, which excludes the near-black and near-white pixels a
        // B&W page has.
        fun grey(colour: Int) = Color.red(colour) in 40..200 && Math.abs(Color.red(colour) - Color.green(colour)) < 10 && Math.abs(Color.red(colour) - Color.blue(colour)) < 10
        // B&W applied to all pages is remembered for each: the second page's original is its crop.
        val (saved, edit) = savedAndReopened(Color.RED, Color.GREEN) {
            // B&W is applied to both pages, then page 2 goes back to its original and shows green
            // again.
            filter("B&W", toAll = true)
            goTo(1)
            filter(null)
            assertEquals(Color.GREEN, mark(shown()!!))
        }
        // An empty name marks a page saved with no filter.
        assertEquals(listOf("B&W", ""), saved.filterNames.map { it.value })
        assertTrue(colourless(decode(saved.cropPaths[0].originalPath)))
        assertEquals(Color.GREEN, mark(decode(saved.cropPaths[1].originalPath)))

        // Reopened, the B&W page takes a new filter on its crop, and its original is in colour.
        edit.filter(null)
        assertEquals(Color.RED, mark(edit.shown()!!))
        edit.filter("Grayscale")
        // Grayscale works on the colour crop, so the mark comes out as a grey darker than 150 in
        // red.
        edit.shown()!!.let { assertTrue("grey ${Integer.toHexString(mark(it))}", Color.red(mark(it)) < 150 && colourless(it)) }

        // A new batch scan, paid (the billing stand-in's purchase list) so that it saves too.
        ScreensTestSupport.closeScreens()
        // subscribe makes the user paid, so a three-page batch is allowed to save.
        subscribe()
        try {
            val scan = shoot(ScreensTestSupport.host(), Color.RED, Color.GREEN, Color.RED)
            // The page's own Grayscale, applied to all pages again, greys every page.
            scan.filter("Grayscale")
            scan.filter("Grayscale", toAll = true)
            scan.goTo(1)
            waitUntil("page 2 shown") { scan.shown() != null }
            assertTrue(grey(mark(scan.shown()!!)))
            // Page 3 takes B&W alone; a crop of page 2 re-runs Grayscale on page 2 only.
            scan.goTo(2)
            // B&W is applied to page 3 only.
            scan.filter("B&W")
            scan.click(R.id.btn_prev_page)
            waitUntil("page 2") { scan.currentPage == 1 }
            val before = scan.editBeans[1].signBean!!.pageSrc
            scan.crop()
            // Cropping page 2 writes a new page file, which runs Grayscale again on that page
            // alone.
            waitUntil("the cropped page") { scan.loadTasks.isEmpty() && scan.editBeans[1].signBean!!.pageSrc != before }
            scan.click(R.id.btn_save)
            waitUntil("the saved document") { scan.saveResult != null }
            // Each page keeps its own filter name through the save.
            assertEquals(listOf("Grayscale", "Grayscale", "B&W"), scan.saveResult!!.filterNames.map { it.value })
            // The PDF's pages: grey, grey and page 3's own B&W (white where its mark was red).
            PDDocument.load(File(scan.saveResult!!.pdfPath)).use { pdf ->
                assertEquals(listOf(true, true, false), pdf.pages.map { page -> pageImage(page).let { grey(it.getRGB(it.width / 8, it.height * 7 / 8)) } })
                // B&W turns the red mark pure white.
                assertEquals(Color.WHITE, pageImage(pdf.getPage(2)).let { it.getRGB(it.width / 8, it.height * 7 / 8) })
            }
        } finally {
            // Removing the "subs" purchases undoes subscribe, so later tests start unpaid.
            BillingManager.purchasesByType.remove("subs")
        }
    }

    @Test
    fun aSignaturePutOnAPageIsDrawnIntoThePageImageWhenAPaidUserSaves() {
        // Signatures are a paid edit.
        subscribe()
        // The bus channel a chosen signature path arrives on.
        val signatures = LiveDataBus.get().with<String>("dinvwubge_dnviwnb")
        try {
            val activity = ScreensTestSupport.host()
            val edit = shoot(activity, Color.RED)
            val signature = File(app.filesDir, "signature.png").apply {
                // A solid blue 120 × 40 PNG is the signature.
                val bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                FileOutputStream(this).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.absolutePath
            // Counts strongly blue pixels on every second column and row, which is enough to
            // detect a drawn signature.
            fun bluePixels(page: Bitmap) = (0 until page.width step 2).sumOf { x ->
                (0 until page.height step 2).count { y ->
                    page.getPixel(x, y).let { Color.blue(it) > 150 && Color.red(it) < 100 && Color.green(it) < 100 }
                }
            }
            // The page starts with no blue, so any blue after saving comes from the signature.
            assertEquals(0, bluePixels(decode(edit.editBeans[0].signBean!!.pageSrc)))

            // The signature chosen (pad, photo or history) comes on the bus and sits on the page as
            // a sticker once the page is shown.
            signatures.value = signature
            val page = edit.editBeans[0].signBean!!
            // The sticker is keyed by the signature path; page.matrix being set means the page is
            // laid out.
            waitUntil("the signature on the page") { page.stickerMap.containsKey(signature) && page.matrix != null }

            edit.click(R.id.btn_save)
            waitUntil("the saved document") { edit.saveResult != null }
            val saved = decode(edit.saveResult!!.cropPaths.single().originalPath)
            assertTrue(bluePixels(saved) > 0)
            // Drawn in, the signature is no longer a sticker of the page.
            assertTrue(page.stickers.isEmpty())
        } finally {
            BillingManager.purchasesByType.remove("subs")
            // Clearing the channel keeps a later screen from picking up this signature.
            signatures.value = null
        }
    }
}
