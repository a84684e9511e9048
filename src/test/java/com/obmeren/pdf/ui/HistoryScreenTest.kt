/*
 * Exercises the history screen of MainActivity2 the way a user works it: folders, moving and
 * copying with name clashes, renaming, deleting, a document's page detail, adding pages, searching
 * and the folder paywall. Each test seeds documents with saveDocument, which saves PDFs through
 * PdfManager.savePdf directly, and only then opens the screen with openHistory. The setup waits
 * for the start-up background work to finish, then empties the database and the document folders,
 * resets the folder history jumps to, clears purchases and turns off starting on the camera.
 * Helpers lay lists out at a fixed 1080-pixel width so their rows have view holders to tap, and
 * stored reads the database's rows for one folder to check what the UI wrote.
 */
package com.obmeren.pdf.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billing.compat.BillingManager
import com.obmeren.pdf.function.history.HistoryAdapter
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.function.history.HistoryDataModel
import com.obmeren.pdf.function.history.item.HistoryItemFragment
import com.obmeren.pdf.function.edit.EditFragment
import com.obmeren.pdf.function.crop.CropFragment
import com.obmeren.pdf.function.crop.CropImageView
import com.obmeren.pdf.function.gallery.GalleryActivity
import org.robolectric.Shadows.shadowOf
import com.obmeren.pdf.function.pdf.PdfDataHelper
import unnamed.PictureItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pdf.document.scanner.R
import unnamed.FileItem
import unnamed.FileListItem
import unnamed.HistoryOperateFragment
import unnamed.PdfSession
import unnamed.PrefsManager
import com.obmeren.pdf.ui.MainScreensSupport.app
import com.obmeren.pdf.ui.MainScreensSupport.waitUntil
import java.io.File
import org.apache.pdfbox.pdmodel.PDDocument
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/** The history screen as the user works it: folders, moving, renaming, deleting and searching. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryScreenTest {
    /**
     * Set by openHistory; any helper that reads it before then fails on the lateinit.
     */
    private lateinit var main: ActivityController<MainActivity2>

    @Before
    fun newProcess() {
        // The app's start moves old data in the background: let it end, then start anew and empty.
        waitUntil(20) { PrefsManager.getBoolean2("sivnwi_inavoold", false) }
        MainScreensSupport.newProcess()
        // Runs on the IO dispatcher and blocks until the tables are empty, so the test starts with
        // no rows.
        runBlocking(Dispatchers.IO) { AppDatabase.instance.clearAllTables() }
        MainScreensSupport.removeDocumentFolders()
        // History's remembered folder is set back to the root before each test.
        HistoryDataModel.lastJumpFs = FileItem.ROOT
        // With no purchases the user counts as unpaid unless a test calls
        // ScreensTestSupport.subscribe; the paywall test relies on this.
        BillingManager.purchasesByType.clear()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
    }

    @After
    fun endProcess() = MainScreensSupport.endProcess()

    /**
     * Writes a gray 120x160 JPEG at quality 90 into the cache dir and returns its path; a repeated
     * name overwrites the file. The 120 width later tells seeded pages apart from camera shots.
     */
    private fun page(name: String): String {
        val file = File(app.cacheDir, "$name.jpg")
        FileOutputStream(file).use {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return file.absolutePath
    }

    /** Saves a document of [count] pages (each [page] makes one from a name) the way the edit screen does. */
    private fun saveDocument(title: String, count: Int = 1, page: (String) -> String = this::page): PdfSession = runBlocking(Dispatchers.IO) {
        val pages = CopyOnWriteArrayList(List(count) { page("$title$it") })
        PdfManager.savePdf(-1, "", title, PdfManager.SaveDecoration(pages, pages, pages, List(count) { "" }), null)
    }

    /**
     * The fragment currently in the main container, which every wait checks to learn which screen
     * is showing.
     */
    private fun top() = main.get().supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun history(): HistoryFragment = top() as HistoryFragment

    /**
     * Keeps only file rows, so any other kind of row in the adapter is not counted.
     */
    private fun rows(list: Int = R.id.history_recyclerview): List<FileListItem> =
        (main.get().findViewById<RecyclerView>(list).adapter as HistoryAdapter).items.filterIsInstance<FileListItem>()

    private fun names(list: Int = R.id.history_recyclerview) = rows(list).map { it.item.name }

    /** The on-screen row of [name], laid out as the list shows it. */
    private fun rowView(name: String): View {
        val list = main.get().findViewById<RecyclerView>(R.id.history_recyclerview)
        val position = (list.adapter as HistoryAdapter).items.indexOfFirst { (it as? FileListItem)?.item?.name == name }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun openHistory() {
        main = MainScreensSupport.started(Robolectric.buildActivity(MainActivity2::class.java).setup())
        waitUntil { history().isResumed }
    }

    /** On the move/copy target screen: opens [folder] and confirms there. */
    private fun operateInto(folder: String) {
        waitUntil { top() is HistoryOperateFragment }
        val operate = top() as HistoryOperateFragment
        waitUntil { operate.fileAdapter.items.any { it.item.name == folder } }
        val files = operate.requireView().findViewById<RecyclerView>(R.id.file_list)
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        files.layout(0, 0, 1080, 2000)
        files.findViewHolderForAdapterPosition(operate.fileAdapter.items.indexOfFirst { it.item.name == folder })!!.itemView.performClick()
        waitUntil { operate.title.text.toString() == folder }
        operate.requireView().findViewById<View>(R.id.btn_operate).performClick()
    }

    /**
     * Same dialog flow as the folder test, ending once the new name shows among the rows.
     */
    private fun createFolder(name: String) {
        main.get().findViewById<View>(R.id.fab_add_folder).performClick()
        latestDialog().findViewById<EditText>(R.id.input_view).setText(name)
        latestDialog().findViewById<View>(R.id.btn_done).performClick()
        waitUntil { names().contains(name) }
    }

    /** The store's rows in the folder at [path], by name. */
    private fun stored(path: String) = runBlocking(Dispatchers.IO) { AppDatabase.fileDao().getByParentPath(path) }.associateBy { it.name }

    @Test
    fun aFolderIsCreatedADocumentMovedIntoItRenamedAndDeleted() {
        // Folder creation is paid, so this test subscribes first.
        ScreensTestSupport.subscribe()
        saveDocument("Scan")
        openHistory()
        waitUntil { names() == listOf("Scan") }

        // Create a folder from the floating menu.
        main.get().findViewById<View>(R.id.fab_add_folder).performClick()
        latestDialog().findViewById<EditText>(R.id.input_view).setText("Work")
        latestDialog().findViewById<View>(R.id.btn_done).performClick()
        waitUntil { names().toSet() == setOf("Scan", "Work") }

        // Select the document and move it: the target screen opens, the folder is chosen there.
        main.get().findViewById<View>(R.id.top_menu_del).performClick()
        rowView("Scan").findViewById<View>(R.id.cb_select).performClick()
        main.get().findViewById<View>(R.id.btn_move).performClick()
        operateInto("Work")
        // The history screen comes back showing the folder the document went to.
        waitUntil { (top() as? HistoryFragment)?.isResumed == true }
        waitUntil { names() == listOf("Scan") }
        // The moved document's parent path in the store becomes "/Work".
        assertEquals("/Work", rows().single().item.parentPath)
        // History now shows the folder's name as its second title.
        assertEquals("Work", history().requireView().findViewById<TextView>(R.id.top_menu_title2).text.toString())

        // Rename it from its row's swipe action.
        rowView("Scan").findViewById<View>(R.id.second_item).performClick()
        latestDialog().findViewById<EditText>(R.id.input_view).setText("Invoice")
        latestDialog().findViewById<View>(R.id.btn_done).performClick()
        waitUntil { names() == listOf("Invoice") }

        // Delete it from its row's swipe action and confirm (row taps within 500 ms are ignored).
        Thread.sleep(600)
        rowView("Invoice").findViewById<View>(R.id.first_item).performClick()
        latestDialog().findViewById<View>(R.id.btn_done).performClick()
        waitUntil { names().isEmpty() }
    }

    /** Opens the document [name] from its history row; its detail screen, once its [count] pages show. */
    private fun openDetail(name: String, count: Int): HistoryItemFragment {
        rowView(name).findViewById<View>(R.id.rl_history_item_layout).performClick()
        waitUntil { (top() as? HistoryItemFragment)?.adapter?.items?.count { it is PictureItem } == count }
        return top() as HistoryItemFragment
    }

    /** The detail's cell at [position], laid out as the grid shows it. */
    private fun HistoryItemFragment.pageView(position: Int): View {
        val list = requireView().findViewById<RecyclerView>(R.id.history_item_recyclerview)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * single() fails unless exactly one document is stored.
     */
    private fun storedDocument() = runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.single()

    /** The pages of the stored document's PDF, or null while it can't be read. */
    private fun pdfPages() = runCatching { PDDocument.load(File(storedDocument().pdfPath)).use { it.numberOfPages } }.getOrNull()

    @Test
    fun aTappedDocumentShowsItsPagesWhereOneIsDeletedAndAnotherOpensInTheEditor() {
        saveDocument("Scan", 3)
        // A document's folder is named after its second; rewriting it must fall in a later one.
        Thread.sleep(1100)
        openHistory()
        waitUntil { names() == listOf("Scan") }
        val detail = openDetail("Scan", 3)

        // Select mode: the second page is chosen and deleted; the document and its PDF keep two.
        detail.requireView().findViewById<View>(R.id.top_menu_edit).performClick()
        // Position 1 is the second of the three pages.
        detail.pageView(1).performClick()
        detail.requireView().findViewById<View>(R.id.del_selected_view).performClick()
        waitUntil { detail.adapter.items.count { it is PictureItem } == 2 }
        // Both the grid and the PDF on disk must drop to two pages.
        waitUntil { pdfPages() == 2 }
        val record = storedDocument()
        assertEquals(2, record.cropPaths.size)

        // The delete ends select mode: a tap on the second page opens the document's pages in the
        // edit screen, at that page.
        detail.pageView(1).performClick()
        waitUntil { (top() as? EditFragment)?.editBeans?.size == 2 }
        val edit = top() as EditFragment
        // Each edit bean maps onto the record: source paths give originals, crop cache paths give
        // crops, and crop paths give the sign layer's page.
        assertEquals(record.sourcePaths.map { it.originalPath }, edit.editBeans.map { it.originalSrc })
        assertEquals(record.cropCachePaths.map { it.originalPath }, edit.editBeans.map { it.cropSrc })
        assertEquals(record.cropPaths.map { it.originalPath }, edit.editBeans.map { it.signBean!!.pageSrc })
        waitUntil { edit.isResumed }
        // ViewPager2 counts from zero, so item 1 is the second page, shown as "2 / 2".
        assertEquals(1, edit.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.image_container).currentItem)
        assertEquals("2 / 2", edit.requireView().findViewById<TextView>(R.id.text_page_info).text.toString())
    }

    @Test
    fun aPageCroppedFromTheDetailAndLeftUnsavedLeavesTheDocumentAsItWas() {
        saveDocument("Scan") { ScreensTestSupport.pagePhoto(it, Color.RED) }
        openHistory()
        waitUntil { names() == listOf("Scan") }
        val record = storedDocument()
        // Snapshots the bytes of the crop, the crop cache and the PDF before editing, to compare
        // at the end.
        val files = listOf(record.cropPaths[0].originalPath, record.cropCachePaths[0].originalPath, record.pdfPath).associateWith { File(it).readBytes() }
        openDetail("Scan", 1).pageView(0).performClick()
        waitUntil { (top() as? EditFragment)?.isResumed == true }
        val edit = top() as EditFragment

        // Crop, then back and "Sure" to leave the page unsaved.
        edit.requireView().findViewById<View>(R.id.btn_crop2).performClick()
        // The crop screen is ready once its image is drawn and its loading view is gone.
        waitUntil { (top() as? CropFragment)?.view?.findViewById<CropImageView>(R.id.crop_image_view)?.drawable != null && top()!!.requireView().findViewById<View>(R.id.loading_view2).visibility == View.GONE }
        MainScreensSupport.advance(100)
        top()!!.requireView().findViewById<View>(R.id.btn_done).performClick()
        // Waits for the return to the same edit screen with a new crop path, proving the crop took
        // effect in memory.
        waitUntil { top() === edit && edit.editBeans[0].cropSrc != record.cropCachePaths[0].originalPath }
        // Back, then confirming the dialog, leaves the edit screen without saving.
        edit.requireView().findViewById<View>(R.id.btn_back).performClick()
        latestDialog().findViewById<View>(R.id.btn_done).performClick()
        waitUntil { top() is HistoryItemFragment }
        // Every snapshotted file must be byte-for-byte unchanged.
        files.forEach { (path, bytes) -> assertTrue(path, File(path).readBytes().contentEquals(bytes)) }
    }

    @Test
    fun deletingEveryPageOfADocumentRemovesItsHistoryRow() {
        saveDocument("Scan", 2)
        // The 1100 ms sleep gives the two documents folders in different seconds.
        Thread.sleep(1100)
        saveDocument("Memo")
        openHistory()
        waitUntil { names().toSet() == setOf("Scan", "Memo") }
        val detail = openDetail("Scan", 2)
        detail.requireView().findViewById<View>(R.id.top_menu_edit).performClick()
        detail.requireView().findViewById<View>(R.id.cb_select_all).performClick()
        detail.requireView().findViewById<View>(R.id.del_selected_view).performClick()
        // With all its pages gone the document's row disappears and history shows only Memo.
        waitUntil { (top() as? HistoryFragment)?.isResumed == true && names() == listOf("Memo") }
    }

    @Test
    fun withNoDocumentsHistorysEmptyTextSitsClearOfTheListsRows() {
        openHistory()
        val list = main.get().findViewById<RecyclerView>(R.id.history_recyclerview)
        val text = (main.get().findViewById<ViewGroup>(R.id.history_list_empty)).getChildAt(0)
        // Waits for both the empty text and at least one child row in the list before comparing
        // their positions.
        waitUntil { text.isShown && list.childCount > 0 }
        fun bounds(view: View) = Rect().also { view.getGlobalVisibleRect(it) }
        // The global visible rect of each list child must not intersect the empty text's.
        assertTrue((0 until list.childCount).none { Rect.intersects(bounds(list.getChildAt(it)), bounds(text)) })
    }

    @Test
    fun photosChosenFromADocumentsAddPageAreEditedAndSavedIntoIt() {
        saveDocument("Scan", 2)
        Thread.sleep(1100)
        openHistory()
        waitUntil { names() == listOf("Scan") }
        val detail = openDetail("Scan", 2)

        // The grid's last cell adds a page; its sheet's "Choose from photos" opens the gallery.
        detail.pageView(2).performClick()
        tapSheetButton(app.getString(R.string.edit_select_from_photos))
        val gallery = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(GalleryActivity::class.java.name, gallery.intent.component?.className)
        // The gallery's result carries one photo path in its list extra, as the gallery would
        // return it.
        shadowOf(main.get()).receiveResult(gallery.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("ofkjoirjio_awuh", arrayListOf(page("photo"))))

        // The edit screen opens on the photo alone; its save adds it to the document.
        waitUntil { (top() as? EditFragment)?.editBeans?.size == 1 && (top() as EditFragment).isResumed }
        top()!!.requireView().findViewById<View>(R.id.btn_save).performClick()
        // Saving adds the photo as the document's third page, in the PDF and the record alike.
        waitUntil { pdfPages() == 3 }
        waitUntil { top() === detail && detail.adapter.items.count { it is PictureItem } == 3 }
        assertEquals(3, storedDocument().filterNames.size)
    }

    @Test
    fun aShotTakenForADocumentsAddPageIsSavedAfterItsPagesAndALaterScanMakesANewDocument() {
        ScreensTestSupport.reset(cameraGranted = true)
        saveDocument("Scan", 3)
        Thread.sleep(1100)
        openHistory()
        waitUntil { names() == listOf("Scan") }
        val detail = openDetail("Scan", 3)

        // Add page → Take a photo → shutter: the edit screen adds the shot to the document.
        ScreensTestSupport.cameraSees(ScreensTestSupport.pagePhoto("added", Color.RED))
        // With three pages, position 3 is the add-page cell.
        detail.pageView(3).performClick()
        tapSheetButton(app.getString(R.string.edit_take_another_photo))
        waitUntil { (top() as? CaptureFragment)?.funCamera?.isActive() == true }
        top()!!.requireView().findViewById<View>(R.id.iv_shutter).performClick()
        // The edit screen must be in add-page mode with only the new shot, not the whole document.
        waitUntil(30) { (top() as? EditFragment)?.let { it.isResumed && it.historyItemAddPage && it.editBeans.size == 1 } == true }
        top()!!.requireView().findViewById<View>(R.id.btn_save).performClick()
        waitUntil(30) { pdfPages() == 4 && top() === detail && detail.adapter.items.count { it is PictureItem } == 4 }

        // Its three pages, then the shot (larger than the 120x160 pages), in its files and its PDF.
        val pages = storedDocument().cropPaths.map { ScreensTestSupport.decode(it.originalPath) }
        // The seeded pages are 120 wide and the shot is not, so the pattern [true, true, true,
        // false] shows the shot went last.
        assertEquals(listOf(true, true, true, false), pages.map { it.width == 120 })
        // The PDF's page boxes follow the same pattern: the first three are 120 points wide.
        PDDocument.load(File(storedDocument().pdfPath)).use { pdf ->
            assertEquals(listOf(true, true, true, false), pdf.pages.map { it.mediaBox.width == 120f })
        }

        // Back on history, its scan button makes a new document.
        detail.requireView().findViewById<View>(R.id.history_item_back).performClick()
        waitUntil { (top() as? HistoryFragment)?.isResumed == true }
        main.get().findViewById<View>(R.id.fab_scan).performClick()
        waitUntil { (top() as? CaptureFragment)?.funCamera?.isActive() == true }
        top()!!.requireView().findViewById<View>(R.id.iv_shutter).performClick()
        waitUntil(30) { (top() as? EditFragment)?.isResumed == true }
        top()!!.requireView().findViewById<View>(R.id.btn_save).performClick()
        // A scan started from history's button makes a second document instead of adding to the
        // first.
        waitUntil(30) { runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.size == 2 }
    }

    @Test
    fun aDocumentsMoreMenuCopiesAndMovesItIntoAFolder() {
        ScreensTestSupport.subscribe()
        saveDocument("Scan")
        Thread.sleep(1100)
        saveDocument("Memo")
        openHistory()
        waitUntil { names().toSet() == setOf("Scan", "Memo") }
        createFolder("Office")

        // The moved document leaves the root and shows inside Office.
        more("Scan", "Move")
        operateInto("Office")
        waitUntil { (top() as? HistoryFragment)?.isResumed == true && names() == listOf("Scan") }
        assertEquals(setOf("Scan"), stored("/Office").keys)
        // Back at the root only Memo and the folder remain.
        main.get().findViewById<View>(R.id.top_menu_back).performClick()
        waitUntil { names().toSet() == setOf("Memo", "Office") }
        more("Memo", "Copy")
        operateInto("Office")
        // Copying leaves Memo at the root and adds a Memo row to Office beside Scan.
        waitUntil { (top() as? HistoryFragment)?.isResumed == true && names().toSet() == setOf("Memo", "Scan") }
        assertEquals(setOf("Memo", "Scan"), stored("/Office").keys)
        main.get().findViewById<View>(R.id.top_menu_back).performClick()
        waitUntil { names().toSet() == setOf("Memo", "Office") }
    }

    /** A row's More menu: taps [action] in it. */
    private fun more(name: String, action: String) {
        // Waits past the 500 ms tap window before opening the row's More menu.
        Thread.sleep(600)
        rowView(name).findViewById<View>(R.id.third_item).performClick()
        tapSheetButton(action)
    }

    /** Taps the button [label] of the bottom sheet that shows. */
    private fun tapSheetButton(label: String) {
        val buttons = latestDialog().findViewById<ViewGroup>(R.id.btn_container)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.btn).text.toString().trim() == label }.performClick()
    }

    @Test
    fun aDocumentCannotMoveIntoItsOwnFolderAndCopiedThereWithReplaceItStays() {
        val pdf = File(saveDocument("Scan").pdfPath)
        openHistory()
        waitUntil { names() == listOf("Scan") }
        // The database id of the one root row, checked again after the copy with replace.
        val id = stored("/").getValue("Scan").id

        more("Scan", "Move")
        waitUntil { top() is HistoryOperateFragment }
        val move = top() as HistoryOperateFragment
        // Moving into the document's own folder leaves the operate button disabled; a tap on it
        // keeps the screen open.
        waitUntil { !move.operationEnabled }
        move.requireView().findViewById<View>(R.id.btn_operate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(move.isResumed)
        move.requireView().findViewById<View>(R.id.btn_cancel).performClick()
        waitUntil { (top() as? HistoryFragment)?.isResumed == true }

        more("Scan", "Copy")
        waitUntil { top() is HistoryOperateFragment }
        val copy = top() as HistoryOperateFragment
        // Copying into the same folder is allowed but ends in the name clash dialog.
        waitUntil { copy.isResumed && copy.operationEnabled }
        copy.requireView().findViewById<View>(R.id.btn_operate).performClick()
        waitUntil { latestDialog().isShowing && latestDialog().findViewById<View>(R.id.btn_replace) != null }
        latestDialog().findViewById<View>(R.id.btn_replace).performClick()
        waitUntil { (top() as? HistoryFragment)?.isResumed == true }
        // One document of that name stays: the clipped one, whose PDF opens with its page.
        assertEquals(listOf(id), runBlocking(Dispatchers.IO) { AppDatabase.fileDao().getByParentPath("/") }.map { it.id })
        // The PDF file still opens and still has its one page.
        assertEquals(1, PDDocument.load(pdf).use { it.numberOfPages })
    }

    @Test
    fun copyAndMoveIntoAFolderHoldingTheSameNamesCancelReplaceOrKeepBoth() {
        ScreensTestSupport.subscribe()
        saveDocument("A")
        Thread.sleep(1100)
        saveDocument("B")
        openHistory()
        waitUntil { names().toSet() == setOf("A", "B") }
        createFolder("Office")
        /** Selects A and B, copies or moves them into Office and answers a conflict with [choice]. */
        fun clip(button: Int, choice: Int?) {
            main.get().findViewById<View>(R.id.top_menu_del).performClick()
            rowView("A").findViewById<View>(R.id.cb_select).performClick()
            rowView("B").findViewById<View>(R.id.cb_select).performClick()
            main.get().findViewById<View>(button).performClick()
            operateInto("Office")
            if (choice != null) {
                waitUntil { latestDialog().isShowing && latestDialog().findViewById<View>(choice) != null }
                latestDialog().findViewById<View>(choice).performClick()
            }
            waitUntil { (top() as? HistoryFragment)?.isResumed == true && rows().all { it.item.parentPath == "/Office" } }
            main.get().findViewById<View>(R.id.top_menu_back).performClick()
            waitUntil { names().contains("Office") }
        }
        // The first copy finds Office empty, so no clash dialog appears.
        clip(R.id.btn_copy, null)
        // The root's A and B ids, kept to check later that copies never change them.
        val root = stored("/").filterKeys { it != "Office" }.mapValues { it.value.id }
        val office = stored("/Office").mapValues { it.value.id }
        assertEquals(setOf("A", "B"), office.keys)

        // Cancel: nothing changes.
        clip(R.id.btn_copy, R.id.btn_cancel)
        assertEquals(office, stored("/Office").mapValues { it.value.id })
        // Replace: the folder holds one A and one B, the new copies.
        clip(R.id.btn_copy, R.id.btn_replace)
        val replaced = stored("/Office").mapValues { it.value.id }
        assertEquals(setOf("A", "B"), replaced.keys)
        // Replace puts in new rows: none of their ids match the old copies or the root originals.
        assertTrue(replaced.values.none { it in office.values || it in root.values })
        // Keep both: the copies come in renamed.
        clip(R.id.btn_copy, R.id.btn_confirm)
        // Keep both leaves the replaced A and B as they were and adds renamed copies A(1) and
        // B(1).
        assertEquals(replaced, stored("/Office").mapValues { it.value.id }.filterKeys { it in setOf("A", "B") })
        assertEquals(setOf("A", "B", "A(1)", "B(1)"), stored("/Office").keys)
        assertEquals(root, stored("/").filterKeys { it != "Office" }.mapValues { it.value.id })
        // Moved with replace: the moved A and B take the places of the folder's.
        clip(R.id.btn_move, R.id.btn_replace)
        assertEquals(setOf("Office"), stored("/").keys)
        assertEquals(root, stored("/Office").mapValues { it.value.id }.filterKeys { it in setOf("A", "B") })
        assertEquals(4, stored("/Office").size)
    }

    @Test
    fun searchListsOnlyTheMatchingNames() {
        saveDocument("Receipt March")
        saveDocument("Contract")
        saveDocument("Receipt April")
        openHistory()
        waitUntil { names().size == 3 }

        main.get().findViewById<View>(R.id.rl_search).performClick()
        main.get().findViewById<EditText>(R.id.et_search_keyword).setText("Receipt")
        // "Receipt" matches two names and "Contr" matches part of one, so a name need only contain
        // the keyword.
        waitUntil { names(R.id.rv_search_recycleview).toSet() == setOf("Receipt March", "Receipt April") }

        main.get().findViewById<EditText>(R.id.et_search_keyword).setText("Contr")
        waitUntil { names(R.id.rv_search_recycleview) == listOf("Contract") }

        // Nothing matches: the search list shows its empty row only.
        main.get().findViewById<EditText>(R.id.et_search_keyword).setText("Passport")
        // With no match the search list holds a single row, of the empty-search layout.
        waitUntil { (main.get().findViewById<RecyclerView>(R.id.rv_search_recycleview).adapter as HistoryAdapter).items.map { it.viewType } == listOf(R.layout.history_list_item_search_empty) }
    }

    @Test
    fun anUnpaidUserAskingForAFolderGetsTheSubscriptionScreen() {
        saveDocument("Scan")
        openHistory()
        waitUntil { names() == listOf("Scan") }
        main.get().findViewById<View>(R.id.fab_add_folder).performClick()
        // An unpaid tap on the folder button starts the billing screen instead of asking for a
        // name.
        val started = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, started.component?.className)
        // No folder is created, so no "New folder" row appears.
        assertFalse(names().contains("New folder"))
    }
}
