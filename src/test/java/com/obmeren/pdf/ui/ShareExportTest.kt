/*
 * Robolectric tests that drive MainActivity2's history screen to share saved documents as PDF,
 * JPG, Word and TXT, to email several at once, to print one and to save its pages to the photo
 * library. Each test first saves documents through saveDocument, which writes generated grey JPEG
 * pages, calls PdfManager.savePdf and stores one recognized text per page. It then opens the
 * activity, waits for the document rows and clicks the row's "more" action and the bottom dialogs.
 * Last, it reads the chooser intent that Robolectric recorded and compares the streamed bytes or
 * text with the saved files. The @Before step clears folders, tables, purchases and preferences,
 * so every test starts with an empty history and an unpaid user.
 */
package com.obmeren.pdf.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billing.compat.BillingManager
import com.obmeren.pdf.function.history.HistoryAdapter
import com.obmeren.pdf.function.history.HistoryDataModel
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.PdfManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pdf.document.scanner.R
import unnamed.FileItem
import unnamed.FileListItem
import unnamed.ImageSearchParams
import unnamed.OcrBeanStore
import unnamed.PdfSession
import unnamed.PrefsManager
import unnamed.ShareHelper
import com.obmeren.pdf.ui.MainScreensSupport.app
import com.obmeren.pdf.ui.MainScreensSupport.waitUntil
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/** Sharing and exporting saved documents from the history screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareExportTest {
    /**
     * Set only by openHistory, so any helper that reads the screen throws
     * UninitializedPropertyAccessException if openHistory has not run first.
     */
    private lateinit var main: ActivityController<MainActivity2>

    @Before
    fun newProcess() {
        // Waits until this boolean preference reads true, with 20 as the bound passed to
        // waitUntil, before the process is reset.
        waitUntil(20) { PrefsManager.getBoolean2("sivnwi_inavoold", false) }
        MainScreensSupport.newProcess()
        MainScreensSupport.removeDocumentFolders()
        // Room's clearAllTables refuses to run on the main thread, so it is dispatched to IO and
        // runBlocking holds the test until the tables are empty.
        runBlocking(Dispatchers.IO) { AppDatabase.instance.clearAllTables() }
        // Resets HistoryDataModel.lastJumpFs to FileItem.ROOT, so a value left by an earlier test
        // does not carry over into this one.
        HistoryDataModel.lastJumpFs = FileItem.ROOT
        // With no purchases the user counts as unpaid; the Word and TXT export tests call
        // ScreensTestSupport.subscribe, and the crown test relies on this reset.
        BillingManager.purchasesByType.clear()
        // commit writes synchronously, so the value is in place before the activity reads it;
        // openHistory then expects the history fragment rather than the camera.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
    }

    @After
    fun endProcess() = MainScreensSupport.endProcess()

    /** Saves a document of one page per text; each page's recognized text is stored as OCR stores it. */
    private fun saveDocument(title: String, vararg pageTexts: String): PdfSession {
        // Each text becomes one 120x160 light-grey JPEG at quality 90 in the cache dir, named
        // title-index.jpg; for example, "Notes" with "one" and "two" gives Notes-0.jpg and
        // Notes-1.jpg.
        val pages = pageTexts.mapIndexed { i, text ->
            val file = File(app.cacheDir, "$title-$i.jpg")
            FileOutputStream(file).use {
                Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.LTGRAY) }
                    .compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            file.absolutePath
        }
        val list = CopyOnWriteArrayList(pages)
        // savePdf runs on the IO dispatcher, and runBlocking returns its session only once the PDF
        // has been written.
        val session = runBlocking(Dispatchers.IO) {
            PdfManager.savePdf(-1, "", title, PdfManager.SaveDecoration(list, list, list, null), null)
        }
        // Pairs cropPaths[i] with pageTexts[i] by index, which assumes the session lists its pages
        // in the same order and number as the texts.
        session.cropPaths.forEachIndexed { i, page ->
            OcrBeanStore.save(app, ImageSearchParams().apply {
                imagePath = page.originalPath
                extraSrcPath = page.originalPath
                resultFormatText = pageTexts[i]
            })
        }
        return session
    }

    /**
     * Builds, sets up and starts a fresh MainActivity2, then waits until the fragment in the
     * container is a resumed HistoryFragment.
     */
    private fun openHistory() {
        main = MainScreensSupport.started(Robolectric.buildActivity(MainActivity2::class.java).setup())
        waitUntil { (main.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as? HistoryFragment)?.isResumed == true }
    }

    private fun history() = main.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as HistoryFragment

    /**
     * Keeps only FileListItem entries, so other kinds of adapter item are not counted; tests use
     * the count as the sign that their saved documents are listed.
     */
    private fun rows(): List<FileListItem> =
        (main.get().findViewById<RecyclerView>(R.id.history_recyclerview).adapter as HistoryAdapter).items.filterIsInstance<FileListItem>()

    private fun rowView(name: String): View {
        val list = main.get().findViewById<RecyclerView>(R.id.history_recyclerview)
        // Gives -1 when no row has this name, and the !! below then throws.
        val position = (list.adapter as HistoryAdapter).items.indexOfFirst { (it as? FileListItem)?.item?.name == name }
        // A RecyclerView binds view holders only during layout, so it is measured and laid out at
        // a fixed 1080x4000; without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Gives the most recently created dialog, so after each click it reflects whichever bottom
     * dialog opened last.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The buttons of the bottom dialog now showing, by their text. */
    private fun dialogButtons(): Map<String, View> {
        val container = latestDialog().findViewById<ViewGroup>(R.id.btn_container)
        // associateBy keeps insertion order, so the key order is the order of the buttons on
        // screen; the first test relies on this, and a repeated label would keep only its last
        // button.
        return (0 until container.childCount).map { container.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.btn).text.toString().trim() }
    }

    /** Opens the share dialog of [name]: its row's "more" action, then "Share". */
    private fun openShareDialog(name: String): Map<String, View> {
        rowView(name).findViewById<View>(R.id.third_item).performClick()
        // The "more" dialog's buttons are read first, and dialogButtons is read again afterwards
        // because the latest dialog is then the share dialog.
        dialogButtons().getValue("Share").performClick()
        return dialogButtons()
    }

    /** The share intent the next chooser carries. */
    private fun nextShare(): Intent {
        // nextStartedActivity removes the intent it returns, so each call consumes one start, and
        // the chooser is expected to wrap the real share intent in EXTRA_INTENT.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /**
     * Reads through the ContentResolver, so the content URI is opened the way a receiving app
     * would open it.
     */
    private fun bytes(uri: Uri) = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }

    @Test
    fun aSavedDocumentSharedAsPdfGoesOutAsAContentUriOfItsBytes() {
        val session = saveDocument("Receipt", "Total 12.50")
        openHistory()
        waitUntil { rows().size == 1 }

        val buttons = openShareDialog("Receipt")
        // Compares the keys as a list, so both the labels and their order are checked.
        assertEquals(listOf("PDF", "JPG", "Word", "TXT"), buttons.keys.toList())
        buttons.getValue("PDF").performClick()

        val send = nextShare()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("pdf.document.scanner.fileprovider", uri.authority)
        // The bytes behind the content URI must match the saved PDF exactly.
        assertArrayEquals(File(session.pdfPath).readBytes(), bytes(uri))
    }

    @Test
    fun sharedAsJpgEveryPageImageGoesOut() {
        // Two texts give two pages, so two image URIs are expected, and the second is checked
        // against the second page's file.
        val session = saveDocument("Notes", "one", "two")
        openHistory()
        waitUntil { rows().size == 1 }
        openShareDialog("Notes").getValue("JPG").performClick()

        val send = nextShare()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(2, uris.size)
        assertArrayEquals(File(session.cropPaths[1].originalPath).readBytes(), bytes(uris[1]))
    }

    @Test
    fun exportedToWordTheDocxHoldsTheRecognizedTextAndIsShared() {
        // Marks the user as paid; without it, Word opens BillingActivity, as the unpaid-user test
        // shows.
        ScreensTestSupport.subscribe()
        saveDocument("Letter", "Dear Anna", "Kind regards")
        openHistory()
        waitUntil { rows().size == 1 }
        openShareDialog("Letter").getValue("Word").performClick()

        // The file is written, then the Word share dialog offers it.
        waitUntil(20) { latestDialog().findViewById<View>(R.id.btn_share) != null }
        val fileName = latestDialog().findViewById<TextView>(R.id.file_name).text.toString()
        assertTrue(fileName, fileName.endsWith(".docx"))
        latestDialog().findViewById<View>(R.id.btn_share).performClick()

        val send = nextShare()
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", send.type)
        val docx = app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.use { XWPFDocument(it) }
        // One paragraph per page, in page order: "Dear Anna" then "Kind regards".
        assertEquals("Dear Anna\nKind regards", docx.paragraphs.joinToString("\n") { it.text })
    }

    @Test
    fun exportedAsTxtAFileOfTheTextIsShared() {
        ScreensTestSupport.subscribe()
        saveDocument("Memo", "Buy milk")
        openHistory()
        waitUntil { rows().size == 1 }
        openShareDialog("Memo").getValue("TXT").performClick()

        // The TXT export finishes asynchronously; peek waits without consuming the start, which
        // nextShare then takes.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val send = nextShare()
        assertEquals("text/plain", send.type)
        assertEquals("Buy milk", String(bytes(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)))
    }

    @Test
    fun anUnpaidUserAskingForWordOrTxtGetsTheSubscriptionScreen() {
        saveDocument("Memo", "Buy milk")
        openHistory()
        waitUntil { rows().size == 1 }
        val buttons = openShareDialog("Memo")
        // The paid formats carry the crown.
        assertEquals(View.VISIBLE, buttons.getValue("Word").findViewById<View>(R.id.iv_crown).visibility)
        assertEquals(View.GONE, buttons.getValue("PDF").findViewById<View>(R.id.iv_crown).visibility)

        buttons.getValue("Word").performClick()
        // An unpaid click on Word or TXT starts BillingActivity instead of exporting, and each
        // check consumes one recorded start.
        assertEquals(BillingActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        buttons.getValue("TXT").performClick()
        assertEquals(BillingActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun severalSelectedDocumentsAreSentByEmailAsTheirPdfs() {
        val first = saveDocument("A", "a")
        // A document's folder is named after the second it was saved in.
        Thread.sleep(1100)
        val second = saveDocument("B", "b")
        openHistory()
        waitUntil { rows().size == 2 }

        main.get().findViewById<View>(R.id.top_menu_del).performClick()
        // rowView lays the list out again before each lookup, so each checkbox is taken from the
        // current view holder after the selection click.
        rowView("A").findViewById<View>(R.id.cb_select).performClick()
        rowView("B").findViewById<View>(R.id.cb_select).performClick()
        main.get().findViewById<View>(R.id.btn_email).performClick()

        val send = nextShare()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("application/pdf", send.type)
        val sent = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(2, sent.size)
        // Compared as a set of byte lists, so the order of the two URIs does not matter, and
        // List<Byte> compares by content where arrays would compare by identity.
        assertEquals(setOf(File(first.pdfPath).readBytes().toList(), File(second.pdfPath).readBytes().toList()),
            sent.map { bytes(it).toList() }.toSet())
    }

    @Test
    fun thePrintAdapterWritesTheWholePdfIntoThePrintOutput() {
        val session = saveDocument("Form", "x")
        val out = File(app.cacheDir, "printed.pdf")
        // MODE_CREATE with MODE_WRITE_ONLY creates the output file, and onWrite is called directly
        // with no print framework involved.
        val fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY)
        var finished: Array<out PageRange>? = null
        ShareHelper.PdfPrintAdapter("Form", session.pdfPath).onWrite(arrayOf(PageRange.ALL_PAGES), fd, CancellationSignal(),
            object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFinished(pages: Array<out PageRange>) { finished = pages }
            })
        // The descriptor is closed before reading, so the written bytes are read back from the
        // closed file.
        fd.close()
        assertNotNull(finished)
        // A non-null finished shows onWriteFinished ran before onWrite returned, and the output
        // must be byte for byte the saved PDF.
        assertArrayEquals(File(session.pdfPath).readBytes(), out.readBytes())
    }

    @Test
    fun pagesSavedToPhotosGoIntoTheImageLibraryUnderTheirNames() {
        val session = saveDocument("Trip", "one", "two")
        val pages = session.cropPaths.map { it.originalPath }
        // What the OCR and edit screens' "save to album" calls.
        assertTrue(ShareHelper.saveImagesToGallery(app, pages))
        // Robolectric's ShadowContentResolver records every insert, and only those into the
        // external images collection are kept.
        val inserts = shadowOf(app.contentResolver).insertStatements
            .filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        // Expects one insert per page, in page order, each with the page file's name minus its
        // extension as DISPLAY_NAME.
        assertEquals(pages.map { File(it).nameWithoutExtension },
            inserts.map { it.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME) })
        // A page file that is gone saves nothing.
        assertFalse(ShareHelper.saveImagesToGallery(app, listOf(File(app.cacheDir, "gone.jpg").absolutePath)))
    }
}
