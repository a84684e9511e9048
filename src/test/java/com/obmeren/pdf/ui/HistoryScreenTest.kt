package com.obmeren.pdf.ui

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billing.compat.BillingManager
import com.android.billing.compat.bean.PurchaseItem
import com.obmeren.pdf.function.history.HistoryAdapter
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.function.history.HistoryDataModel
import com.obmeren.pdf.function.history.item.HistoryItemFragment
import com.obmeren.pdf.function.edit.EditFragment
import com.obmeren.pdf.function.pdf.PdfDataHelper
import unnamed.PictureItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The history screen as the user works it: folders, moving, renaming, deleting and searching. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryScreenTest {
    private lateinit var main: ActivityController<MainActivity2>

    @Before
    fun newProcess() {
        // The app's start moves old data in the background: let it end, then start anew and empty.
        waitUntil(20) { PrefsManager.getBoolean2("sivnwi_inavoold", false) }
        MainScreensSupport.newProcess()
        runBlocking(Dispatchers.IO) { AppDatabase.instance.clearAllTables() }
        HistoryDataModel.lastJumpFs = FileItem.ROOT
        BillingManager.purchasesByType.clear()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
    }

    @After
    fun endProcess() = MainScreensSupport.endProcess()

    /** The billing stand-in's record of a paid yearly subscription (folders are a premium feature). */
    private fun payForPremium() {
        val now = System.currentTimeMillis()
        BillingManager.purchasesByType["subs"] = hashMapOf("com.billing.year" to PurchaseItem().apply {
            productId = "com.billing.year"
            purchaseTime = now
            expiryTime = now + TimeUnit.DAYS.toMillis(365)
        })
    }

    private fun page(name: String): String {
        val file = File(app.cacheDir, "$name.jpg")
        FileOutputStream(file).use {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return file.absolutePath
    }

    /** Saves a document of [count] pages the way the edit screen does. */
    private fun saveDocument(title: String, count: Int = 1): PdfSession = runBlocking(Dispatchers.IO) {
        val pages = CopyOnWriteArrayList(List(count) { page("$title$it") })
        PdfManager.savePdf(-1, "", title, PdfManager.SaveDecoration(pages, pages, pages, List(count) { "" }), null)
    }

    private fun top() = main.get().supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun history(): HistoryFragment = top() as HistoryFragment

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

    @Test
    fun aFolderIsCreatedADocumentMovedIntoItRenamedAndDeleted() {
        payForPremium()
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
        waitUntil { main.get().supportFragmentManager.findFragmentById(R.id.fragment_container) is HistoryOperateFragment }
        val operate = main.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as HistoryOperateFragment
        waitUntil { operate.fileAdapter.items.any { it.item.name == "Work" } }
        val files = operate.requireView().findViewById<RecyclerView>(R.id.file_list)
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        files.layout(0, 0, 1080, 2000)
        files.findViewHolderForAdapterPosition(operate.fileAdapter.items.indexOfFirst { it.item.name == "Work" })!!.itemView.performClick()
        waitUntil { operate.title.text.toString() == "Work" }
        operate.requireView().findViewById<View>(R.id.btn_operate).performClick()
        // The history screen comes back showing the folder the document went to.
        waitUntil { (top() as? HistoryFragment)?.isResumed == true }
        waitUntil { names() == listOf("Scan") }
        assertEquals("/Work", rows().single().item.parentPath)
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

    @Test
    fun aTappedDocumentShowsItsPagesWhereOneIsDeletedAndAnotherOpensInTheEditor() {
        saveDocument("Scan", 2)
        openHistory()
        waitUntil { names() == listOf("Scan") }
        rowView("Scan").findViewById<View>(R.id.rl_history_item_layout).performClick()
        waitUntil { (top() as? HistoryItemFragment)?.adapter?.items?.count { it is PictureItem } == 2 }
        val detail = top() as HistoryItemFragment
        fun pageView(position: Int): View {
            val list = detail.requireView().findViewById<RecyclerView>(R.id.history_item_recyclerview)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        // Select mode: the first page is chosen and deleted; the document keeps the second.
        detail.requireView().findViewById<View>(R.id.top_menu_edit).performClick()
        pageView(0).performClick()
        detail.requireView().findViewById<View>(R.id.del_selected_view).performClick()
        waitUntil { detail.adapter.items.count { it is PictureItem } == 1 }
        waitUntil { runBlocking(Dispatchers.IO) { PdfDataHelper.getAllPdfBean() }.single().cropPaths.size == 1 }

        // The delete ends select mode: a tap on the page opens it in the edit screen.
        pageView(0).performClick()
        waitUntil { top() is EditFragment }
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
        waitUntil { names(R.id.rv_search_recycleview).toSet() == setOf("Receipt March", "Receipt April") }

        main.get().findViewById<EditText>(R.id.et_search_keyword).setText("Contr")
        waitUntil { names(R.id.rv_search_recycleview) == listOf("Contract") }

        // Nothing matches: the search list shows its empty row only.
        main.get().findViewById<EditText>(R.id.et_search_keyword).setText("Passport")
        waitUntil { (main.get().findViewById<RecyclerView>(R.id.rv_search_recycleview).adapter as HistoryAdapter).items.map { it.viewType } == listOf(R.layout.history_list_item_search_empty) }
    }

    @Test
    fun anUnpaidUserAskingForAFolderGetsTheSubscriptionScreen() {
        saveDocument("Scan")
        openHistory()
        waitUntil { names() == listOf("Scan") }
        main.get().findViewById<View>(R.id.fab_add_folder).performClick()
        val started = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, started.component?.className)
        assertFalse(names().contains("New folder"))
    }
}
