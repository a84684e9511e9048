/*
 * Exercises the PDF document store end to end under Robolectric, with native graphics and a
 * shadowed PdfDocument. Pages are written as JPEG files, saved through PdfManager, and read back
 * both with PDFBox and through HistoryDataModel's list. Each test starts from an emptied shared
 * database, and reaches the model only through helpers that pump the main looper until the model's
 * coroutines end and its LiveData holds the expected rows. The helpers keep a fixed order (settle,
 * clear the LiveData, jump, wait) so a stale list from earlier work can't satisfy a check. The
 * last test builds the Application again to run its start twice.
 */
package com.obmeren.pdf.function.pdf

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.obmeren.pdf.function.history.HistoryDataModel
import com.obmeren.pdf.function.history.doClipOperate
import com.obmeren.pdf.function.history.isNameConflict
import com.obmeren.pdf.function.history.updateFileName
import com.obmeren.pdf.function.history.updateSearchData
import com.obmeren.pdf.function.pdf.converter.FileSysType
import com.tencent.mmkv.MMKV
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import host.pdf.ShadowPdfDocument
import unnamed.App
import unnamed.AppEnvironment
import unnamed.FileItem
import unnamed.FileListItem
import unnamed.ListItem
import unnamed.PdfEntity
import unnamed.PdfSession
import unnamed.PrefsManager
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The document store as the screens call it: PdfManager saves pages as a PDF with its record,
 * HistoryDataModel shows and changes the folder tree, and the app's start moves old records into
 * the tree.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class DocumentStoreTest {
    /**
     * The Robolectric application gives the cache and files directories, and its base context is
     * handed to each App built again in startApp.
     */
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun emptyStore() {
        // The app's start has run the old-data migration in the background; let it end, then
        // start from an empty database (it is the process's one database across tests).
        waitFor { PrefsManager.getBoolean2("sivnwi_inavoold", false) }
        // Room refuses clearAllTables on the main thread, so it runs on the IO dispatcher like
        // every database call here.
        runBlocking(Dispatchers.IO) { AppDatabase.instance.clearAllTables() }
        com.obmeren.pdf.ui.MainScreensSupport.removeDocumentFolders()
        // lastJumpFs is set on the class, not on an instance, so its value would otherwise carry
        // over from an earlier test into a new model.
        HistoryDataModel.lastJumpFs = FileItem.ROOT
    }

    /** Runs the main looper until [condition] holds (background work posts its results there). */
    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 15 seconds; check then throws IllegalStateException with "timed out",
        // which fails the test.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // The looper is idled before each check, so a condition already met by posted work
            // returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short sleep lets background threads move on between polls.
            Thread.sleep(20)
        }
    }

    private fun page(name: String, width: Int, height: Int, color: Int): String {
        // A solid-colour bitmap of exactly the given size, so the PDF page size and pixel colour
        // can be checked later.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(app.cacheDir, "$name.jpg")
        // Quality 95 JPEG; the file is named after name, so reusing a name overwrites the earlier
        // image.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }

    /** Saves pages as EditFragment does: original, final and crop paths of each page. */
    private fun savePages(title: String, vararg pages: String): PdfSession = runBlocking(Dispatchers.IO) {
        // The one list serves as original, final and crop paths, so all three are the same image
        // for every page.
        val list = CopyOnWriteArrayList(pages.toList())
        PdfManager.savePdf(-1, "", title, PdfManager.SaveDecoration(list, list, list, null), null)
    }

    /**
     * Only FileListItem rows are kept; other ListItem kinds, such as the empty-search row, are
     * dropped, and a null list gives an empty one.
     */
    private fun HistoryDataModel.rows(): List<FileListItem> =
        itemsLiveData.value.orEmpty().filterIsInstance<FileListItem>()

    /** Waits until the model's background work has ended and its results have been delivered. */
    private fun HistoryDataModel.settle() {
        // The model counts as settled when no child job of viewModelScope is active.
        waitFor { viewModelScope.coroutineContext[Job]!!.children.none { it.isActive } }
        // One more idle delivers values those jobs posted just before they ended.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens [folder] as the folder indicator does and waits for its list. */
    private fun HistoryDataModel.open(folder: FileItem, check: (List<FileListItem>) -> Boolean = { true }) {
        // Settling first keeps a list from earlier work from arriving after the reset below.
        settle()
        // With the value nulled, the wait below can only end on the list this jump produces.
        itemsLiveData.value = null
        jumpToFs(folder)
        waitFor { itemsLiveData.value != null }
        settle()
        // The default check accepts the first list; callers pass a stricter one when follow-up
        // work changes the rows.
        waitFor { check(rows()) }
    }

    /**
     * single throws when no row or more than one row has the name, so a duplicate name fails the
     * test.
     */
    private fun HistoryDataModel.row(name: String) = rows().single { it.item.name == name }

    @Test
    fun pagesSavedAsPdfGiveAFileOfThosePagesAndARecordTheHistoryLists() {
        val first = page("p1", 320, 480, Color.RED)
        val second = page("p2", 200, 300, Color.BLUE)

        val session = savePages("Receipt", first, second)

        PDDocument.load(File(session.pdfPath)).use { pdf ->
            assertEquals(2, pdf.numberOfPages)
            // Each page takes its own image's size and is filled by it.
            assertEquals(listOf(320f to 480f, 200f to 300f), pdf.pages.map { it.mediaBox.width to it.mediaBox.height })
            // Page index 1 is the blue 200 by 300 page; its first image XObject is decoded to a
            // bitmap.
            val image = pdf.getPage(1).resources.let { it.getXObject(it.xObjectNames.first()) as PDImageXObject }.image
            val rgb = image.getRGB(image.width - 2, image.height - 2)
            // getRGB packs ARGB, so the low byte is blue and bits 16 to 23 are red; the loose
            // bounds allow for JPEG loss near the corner.
            assertTrue((rgb and 0xFF) > 200 && (rgb shr 16 and 0xFF) < 60)
        }
        // The record's id is looked up by the session's config path, then the record is loaded by
        // that id.
        val record = runBlocking(Dispatchers.IO) { PdfDataHelper.getOneConfigBeanById(findPdfBeanByConfigPath(session.configPath)) }
        assertEquals(session.pdfPath, record!!.pdfPath)

        val model = HistoryDataModel(RuntimeEnvironment.getApplication())
        model.open(FileItem.ROOT) { it.isNotEmpty() }
        val row = model.row("Receipt")
        assertTrue(row.item.isFile)
        assertEquals(session.pdfPath, row.item.info!!.pdfPath)
        assertEquals(listOf("Receipt"), model.currentItems.map { it!!.name })

        // Another document of that name, saved within the same second, gets a file of its own.
        val again = savePages("Receipt", page("p3", 100, 100, Color.GREEN))
        // Same directory but the first file keeps 2 pages and the second has 1, so the second save
        // did not overwrite the first.
        assertEquals(File(session.pdfPath).parent, File(again.pdfPath).parent)
        assertEquals(2, PDDocument.load(File(session.pdfPath)).use { it.numberOfPages })
        assertEquals(1, PDDocument.load(File(again.pdfPath)).use { it.numberOfPages })
    }

    @Test
    fun aFolderIsCreatedAndADocumentMovedRenamedCopiedAndDeleted() {
        val session = savePages("Scan", page("s", 100, 150, Color.GREEN))
        val model = HistoryDataModel(RuntimeEnvironment.getApplication())
        model.open(FileItem.ROOT) { it.size == 1 }

        // HistoryFragment's create-folder dialog.
        model.createFolder(FileItem.ROOT, "Work", FileSysType.DIR)
        model.open(FileItem.ROOT) { it.size == 2 }
        val folder = model.row("Work").item
        assertFalse(folder.isFile)

        // Move: HistoryFragment clips the row, HistoryOperateFragment opens the target and operates.
        model.setClipData(listOf(model.row("Scan")), HistoryDataModel.ClipOperateType.MOVE)
        model.open(folder)
        // doClipOperate is a suspending call; it acts on the folder the model last opened, which
        // is why the target is opened first.
        runBlocking(Dispatchers.IO) { model.doClipOperate() }
        model.open(folder) { it.size == 1 }
        assertEquals("/Work", model.row("Scan").item.parentPath)
        // The folder stack runs from the root to the opened folder, as the indicator shows it.
        assertEquals(listOf(FileItem.ROOT.name, "Work"), model.folderStackLiveData.value!!.map { it.name })

        // Rename (RenameConfirmAction): the entry and the document's own name.
        runBlocking(Dispatchers.IO) { model.updateFileName("Invoice", model.row("Scan").item) }
        model.open(folder) { rows -> rows.any { it.item.name == "Invoice" } }
        // Exactly one record exists and its secondName changed, so renaming altered the record
        // instead of adding one.
        assertEquals("Invoice", runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.single().secondName)

        // Copy back to the root: the copy shows the same document.
        model.setClipData(listOf(model.row("Invoice")), HistoryDataModel.ClipOperateType.COPY)
        model.open(FileItem.ROOT)
        runBlocking(Dispatchers.IO) { model.doClipOperate() }
        model.open(FileItem.ROOT) { it.size == 2 }
        assertEquals(session.pdfPath, model.row("Invoice").item.info!!.pdfPath)

        // Deleting the folder takes its entry; the document stays while the root copy shows it.
        model.clearup(listOf(model.row("Work")))
        model.open(FileItem.ROOT) { it.size == 1 }
        assertTrue(File(session.pdfPath).exists())
        // No entries remain with /Work as parent, so deleting the folder also removed the entries
        // inside it.
        assertEquals(emptyList<FileItem>(), AppDatabase.fileDao().let { runBlocking(Dispatchers.IO) { it.getByParentPath("/Work") } })

        // Deleting the last entry of the document deletes its record and files.
        model.clearup(listOf(model.row("Invoice")))
        model.open(FileItem.ROOT) { it.isEmpty() }
        // Files go away in the background, so this polls instead of asserting at once.
        waitFor { !File(session.pdfPath).exists() }
        assertTrue(runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.isEmpty())
    }

    @Test
    fun aTakenFolderNameIsNumberedAndAFolderCantGoIntoItself() {
        savePages("Scan", page("c", 100, 100, Color.BLACK))
        val model = HistoryDataModel(RuntimeEnvironment.getApplication())
        model.open(FileItem.ROOT) { it.size == 1 }

        // A second folder of a taken name is numbered.
        model.createFolder(FileItem.ROOT, "Work", FileSysType.DIR)
        model.open(FileItem.ROOT) { it.size == 2 }
        model.createFolder(FileItem.ROOT, "Work", FileSysType.DIR)
        model.open(FileItem.ROOT) { it.size == 3 }
        // Compared as a set because row order is not checked; the second Work is stored as
        // Work(1).
        assertEquals(setOf("Scan", "Work", "Work(1)"), model.rows().map { it.item.name }.toSet())

        // A folder can't go into itself: it can't be a target of its own clip.
        model.setClipData(listOf(model.row("Work")), HistoryDataModel.ClipOperateType.MOVE)
        // Rebuilding the rows after setting the clip is what fills canMoveOrCopyInto; settle waits
        // for that build.
        model.buildItems()
        model.settle()
        assertFalse(model.row("Work").canMoveOrCopyInto)
        assertTrue(model.row("Work(1)").canMoveOrCopyInto)
    }

    @Test
    fun searchFindsADocumentByName() {
        savePages("Tax return", page("t", 100, 100, Color.GRAY))
        savePages("Holiday", page("h", 100, 100, Color.GRAY))
        val model = HistoryDataModel(RuntimeEnvironment.getApplication())

        // Results go to folderItemsLiveData, not itemsLiveData; "tax" matches "Tax return", so the
        // match ignores case.
        runBlocking(Dispatchers.IO) { model.updateSearchData("tax") }
        waitFor { model.folderItemsLiveData.value != null }
        val found = model.folderItemsLiveData.value!!.filterIsInstance<FileListItem>()
        assertEquals(listOf("Tax return"), found.map { it.item.name })
        assertNotNull(found.single().item.info)

        // Nothing found while searching shows the empty-search row.
        model.folderItemsLiveData.value = null
        runBlocking(Dispatchers.IO) { model.updateSearchData("invoice") }
        waitFor { model.folderItemsLiveData.value != null }
        assertEquals(listOf<ListItem<*>>(), model.folderItemsLiveData.value!!.filterIsInstance<FileListItem>())
        // The one element left is not a FileListItem: it is the empty-search row.
        assertEquals(1, model.folderItemsLiveData.value!!.size)
    }

    /** Starts the Application again as a new process of the app would, onCreate included. */
    private fun startApp() {
        // MMKV, PrefsManager's static state and AppEnvironment's context are reset so onCreate
        // initializes them again as in a new process.
        MMKV.onExit()
        PrefsManager.initialized = false
        PrefsManager.proxyCache.clear()
        PrefsManager.defaultProxy = null
        AppEnvironment.appContext = null
        // attachBaseContext is protected in ContextWrapper, so it is reached by reflection to give
        // the new App the Robolectric base context.
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        val started = App()
        attach.invoke(started, (app as ContextWrapper).baseContext)
        started.onCreate()
    }

    @Test
    fun theAppsStartPutsOldDocumentsIntoTheFolderTreeOnce() {
        // A document record from before the folder tree: a PdfEntity row and its config file.
        val old = PdfSession.create("Old scan")
        // The config file holds the session's JSON, as a saved document would have it.
        File(old.configPath).writeText(old.toJson().toString())
        // The returned row id is the docId later used to find the tree entry made for this record.
        val id = runBlocking(Dispatchers.IO) { AppDatabase.getPdfSettingDao().insertAndReturnId(PdfEntity(null, old.configPath)) }
        // Stored preference data under files/sp is removed so the flag awaited below is set by
        // this start and not left over from before.
        File(app.filesDir, "sp").deleteRecursively()

        startApp()
        val dao = AppDatabase.fileDao()
        waitFor { PrefsManager.getBoolean2("sivnwi_inavoold", false) }
        val entry = runBlocking(Dispatchers.IO) { dao.getByDocId(id) }!!
        assertEquals("Old scan", entry.name)
        // An old document lands directly in the root folder under its title.
        assertEquals(FileItem.ROOT.name, entry.parentPath)

        // The next start leaves the tree alone.
        startApp()
        // Nothing is awaited on the second start since the flag is already set; the short sleep
        // gives any background work time to act.
        Thread.sleep(300)
        assertEquals(1, runBlocking(Dispatchers.IO) { dao.getChildren(FileItem.ROOT) }.size)
        // Besides the root's single child, no entry exists for the next id.
        assertNull(runBlocking(Dispatchers.IO) { dao.getByDocId(id + 1) })
    }
}
