/*
 * Drives the gallery picker under Robolectric, from the call that opens it to the result it
 * returns. A SQLite-backed provider is registered under the media authority and answers the
 * gallery's photo-library queries. Each test first writes files and rows with photo().
 * openGallery() then runs the opener on a plain host activity, checks the started intent and
 * builds GalleryActivity from it, polling until the grid has rows. Helpers find rows by path and
 * scroll them into view to reach their holders, then tap them and read the pick badges and the
 * returned list of paths. The @Before step resets the app statics and the capture mode before each
 * test.
 */
package com.obmeren.pdf.function.gallery

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.ui.CaptureFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.DateHeaderViewHolder
import unnamed.GalleryItem
import unnamed.MediaItemViewHolder
import unnamed.RecentAllAdapter
import java.io.File
import java.time.Duration
import java.util.Calendar

/**
 * The gallery picker as the edit screen opens it ("add page" → "select from photos"). The device's
 * photo library is MediaStore: the test puts rows into it through the content resolver, backed by
 * [FakeMediaStore] since Robolectric has no media provider.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so this folder under the app's files directory is
     * made again for every test, before any photo is written.
     */
    private val photoDir = File(app.filesDir, "DCIM").apply { mkdirs() }

    /** MediaStore's images table: the columns the gallery reads, kept in SQLite. */
    class FakeMediaStore : ContentProvider() {
        private lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            // Passing null gives an in-memory database. Each test registers a new provider, so the
            // table starts empty every time.
            db = SQLiteDatabase.create(null)
            // The column names match MediaStore's DATA, DATE_TAKEN and ORIENTATION constants,
            // which photo() writes and the gallery reads.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, datetaken INTEGER, orientation INTEGER)")
            return true
        }

        /**
         * The uri is ignored and every query reads the one table. Projection, selection and sort
         * order pass straight through, so the gallery's own ordering is applied by SQLite.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            db.query("images", projection, selection, args, null, null, sortOrder)

        /**
         * The new row id is appended to the caller's uri, as a content provider's insert is
         * expected to return.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, db.insert("images", null, values))

        override fun getType(uri: Uri): String = "image/*"
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    private lateinit var host: Activity

    @Before
    fun newProcess() {
        // Statics outlive one test in the sandbox: the app context is this test's Application.
        AppEnvironment.appContext = null
        AppEnvironment.init(app)
        // The capture mode is static and carries over between tests. Only the capture-mode test
        // switches it to 2; under this value a tap toggles a pick.
        CaptureFragment.captureMode = 3
        // MediaStore's authority is "media", so EXTERNAL_CONTENT_URI resolves to FakeMediaStore
        // for both photo() and the gallery.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        // A bare activity is enough to host the opener; the test only reads back the intent it
        // starts.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * clear() empties every field, so seconds and milliseconds do not come from the current time.
     * The month is lowered by one because Calendar months count from zero. Equal arguments always
     * give equal millis.
     */
    private fun time(year: Int, month: Int, day: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, 10, 0) }.timeInMillis

    /** A photo file on the device and its MediaStore row. */
    private fun photo(name: String, taken: Long, onDisk: Boolean = true): String {
        val file = File(photoDir, name)
        // Three bytes are enough here: the listing is filtered on the file existing and on its
        // extension, not on its contents.
        if (onDisk) file.writeBytes(byteArrayOf(1, 2, 3))
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.absolutePath)
            put(MediaStore.Images.Media.DATE_TAKEN, taken)
            put(MediaStore.Images.Media.ORIENTATION, 0)
        })
        // This is the same string that is stored in the _data column, so the tests can compare it
        // directly with GalleryItem.path.
        return file.absolutePath
    }

    /** Opens the gallery through the edit screen's call and returns it once its grid is filled. */
    private fun openGallery(open: (Activity) -> Unit): Activity {
        open(host)
        // The next activity started for a result is consumed here. Its request code must be the 1
        // that every test passes to start().
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        assertEquals(GalleryActivity::class.java.name, started.intent.component!!.className)
        // The gallery is built from the exact intent the opener fired, so it sees the same extras.
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, started.intent).setup().get()
        // The grid fills only after other work has run. Each round advances the looper by 20 ms
        // and sleeps 5 ms of real time, giving at most 6 s of looper time and about 1.5 s of sleep
        // before failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // itemCount counts date tags as well as photos, so any row at all ends the wait.
            if ((grid(gallery).adapter?.itemCount ?: 0) > 0) return gallery
            Thread.sleep(5)
        }
        fail("the gallery listed no photos")
        // fail() is seen as returning Unit, so this throw, which is never reached, gives the
        // function its Activity return type.
        throw AssertionError()
    }

    private fun grid(gallery: Activity): RecyclerView = gallery.findViewById(R.id.image_list_view)
    /**
     * Both date tags and photo rows are returned; tags have a null path.
     */
    private fun rows(gallery: Activity): List<GalleryItem> = (grid(gallery).adapter as RecentAllAdapter).getData()
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun holder(gallery: Activity, path: String): MediaItemViewHolder {
        val position = rows(gallery).indexOfFirst { it.path == path }
        // Only rows that are laid out have a holder, so the row is scrolled into view and the
        // looper idled before the lookup.
        grid(gallery).scrollToPosition(position)
        idle()
        return grid(gallery).findViewHolderForAdapterPosition(position) as MediaItemViewHolder
    }

    private fun tap(gallery: Activity, path: String) {
        holder(gallery, path).itemView.performClick()
        idle()
    }

    /**
     * The text of the pick badge, such as "01", when it is visible. null means the photo is not
     * picked.
     */
    private fun badge(gallery: Activity, path: String): String? =
        holder(gallery, path).checkedView.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * null when no result has been set. Otherwise the picked paths, in the order they were picked.
     */
    private fun result(gallery: Activity): List<String>? =
        shadowOf(gallery).resultIntent?.getStringArrayListExtra("ofkjoirjio_awuh")

    @Test
    fun listsPhotosGroupedByMonthNewestFirst() {
        val jan = photo("jan.png", time(2024, 1, 15))
        val mar7 = photo("mar7.jpg", time(2024, 3, 7))
        val dec = photo("dec.jpeg", time(2023, 12, 30))
        val mar2 = photo("mar2.jpg", time(2024, 3, 2))

        val gallery = openGallery { GalleryActivity.start(it, 1, type = 0) }

        // Tags precede each month; the first tag of a year shows the year.
        val shape = rows(gallery).map { it.path?.let(::File)?.name ?: "tag ${it.month()}.${it.isHeader}" }
        // Photos run newest first within each month, so the one taken on the 7th comes before the
        // one on the 2nd. A tag's isHeader is true when it opens a year: March opens the newer
        // year and December the older one, while January follows March in the same year and gets
        // false.
        assertEquals(listOf("tag 3.true", "mar7.jpg", "mar2.jpg", "tag 1.false", "jan.png", "tag 12.true", "dec.jpeg"), shape)
        assertEquals(listOf(mar7, mar2, jan, dec), rows(gallery).mapNotNull { it.path })

        grid(gallery).scrollToPosition(0)
        idle()
        val top = grid(gallery).findViewHolderForAdapterPosition(0) as DateHeaderViewHolder
        assertEquals("2024", top.yearView.text.toString())
        // The header shows month and day of its newest photo, not the first day of the month.
        assertEquals("3.7", top.monthDayView.text.toString())
        val january = grid(gallery).findViewHolderForAdapterPosition(3) as DateHeaderViewHolder
        // The January tag is not the first of its year, so its year label is hidden.
        assertEquals(View.GONE, january.yearView.visibility)
        assertEquals("1.15", january.monthDayView.text.toString())
    }

    @Test
    fun leavesOutRowsWhoseFileIsGoneOrNotJpegOrPng() {
        val kept = photo("kept.jpg", time(2024, 5, 1))
        photo("gone.jpg", time(2024, 5, 2), onDisk = false)
        photo("clip.gif", time(2024, 5, 3))
        photo("note.txt", time(2024, 5, 4))
        photo("older.png", time(2024, 5, 1) - 1000)

        val gallery = openGallery { GalleryActivity.start(it, 1, type = 0) }

        // gone.jpg has a row but no file, and clip.gif and note.txt have the wrong extensions.
        // older.png is one second older than kept.jpg, so it comes after it.
        assertEquals(listOf(kept, File(photoDir, "older.png").absolutePath), rows(gallery).mapNotNull { it.path })
    }

    @Test
    fun picksThreePhotosAndReturnsThemInPickOrder() {
        val a = photo("a.jpg", time(2024, 3, 9))
        val b = photo("b.jpg", time(2024, 3, 8))
        val c = photo("c.jpg", time(2024, 2, 1))
        val gallery = openGallery { GalleryActivity.start(it, 1, type = 0) }
        val done = gallery.findViewById<Button>(R.id.btn_done)
        // Done stays disabled until something is picked.
        assertFalse(done.isEnabled)

        tap(gallery, c)
        tap(gallery, a)
        assertEquals(gallery.getString(R.string.gallery_selected_panel_tips), gallery.findViewById<TextView>(R.id.tip_desc).text.toString())
        tap(gallery, b)

        // Badges follow the pick order, not the grid order: c sits last in the grid but was tapped
        // first, so it shows "01".
        assertEquals(listOf("01", "02", "03"), listOf(c, a, b).map { badge(gallery, it) })
        assertEquals(3, gallery.findViewById<RecyclerView>(R.id.selected_list_view).adapter!!.itemCount)
        assertTrue(done.isEnabled)
        done.performClick()

        assertTrue(gallery.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        assertEquals(listOf(c, a, b), result(gallery))
    }

    @Test
    fun removingAPickFromThePanelRenumbersTheRest() {
        val a = photo("a.jpg", time(2024, 3, 9))
        val b = photo("b.jpg", time(2024, 3, 8))
        val c = photo("c.jpg", time(2024, 3, 7))
        val gallery = openGallery { GalleryActivity.start(it, 1, type = 0) }
        tap(gallery, a)
        tap(gallery, b)
        tap(gallery, c)

        val panel = gallery.findViewById<RecyclerView>(R.id.selected_list_view)
        // Removes the first panel entry, which is a. b and c then move up to "01" and "02".
        panel.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.del_selected_view).performClick()
        idle()

        assertEquals(listOf(null, "01", "02"), listOf(a, b, c).map { badge(gallery, it) })
        assertEquals(gallery.getString(R.string.gallery_selected_panel_tips), gallery.findViewById<TextView>(R.id.tip_desc).text.toString())
        tap(gallery, a)
        gallery.findViewById<Button>(R.id.btn_done).performClick()
        // Picking a again appends it after the remaining picks, so the result order is b, c, a.
        assertEquals(listOf(b, c, a), result(gallery))
    }

    @Test
    fun singlePageCallAllowsOnePick() {
        val a = photo("a.jpg", time(2024, 3, 9))
        val b = photo("b.jpg", time(2024, 3, 8))
        // The edit screen's call in single-page mode: at most one photo.
        val gallery = openGallery { GalleryActivity.start(it, 1, 1, 0) }

        tap(gallery, a)
        // A second tap while one photo is already picked is ignored: b gets no badge and is not
        // selected.
        tap(gallery, b)

        assertEquals("01", badge(gallery, a))
        assertNull(badge(gallery, b))
        assertFalse(holder(gallery, b).itemView.isSelected)
        gallery.findViewById<Button>(R.id.btn_done).performClick()
        assertEquals(listOf(a), result(gallery))
    }

    @Test
    fun inSinglePageCaptureModeATapReturnsThatPhoto() {
        CaptureFragment.captureMode = 2
        photo("a.jpg", time(2024, 3, 9))
        val b = photo("b.jpg", time(2024, 3, 8))
        val gallery = openGallery { GalleryActivity.start(it, 1, 1, 0) }
        // In this mode the selected-photos panel is hidden from the start.
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.selected_panel).visibility)

        // A single tap finishes at once with that photo, with no Done step.
        tap(gallery, b)

        assertTrue(gallery.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        assertEquals(listOf(b), result(gallery))
    }

    @Test
    fun doneWithNothingPickedReturnsNothing() {
        photo("a.jpg", time(2024, 3, 9))
        val gallery = openGallery { GalleryActivity.start(it, 1, type = 0) }

        gallery.findViewById<Button>(R.id.btn_done).performClick()

        // With nothing picked, Done neither finishes the screen nor sets a result.
        assertFalse(gallery.isFinishing)
        assertNull(shadowOf(gallery).resultIntent)
    }

    @Test
    fun backReturnsCanceledWithoutThePicks() {
        val a = photo("a.jpg", time(2024, 3, 9))
        val gallery = openGallery { GalleryActivity.start(it, 1, type = 0) }
        tap(gallery, a)

        gallery.findViewById<View>(R.id.btn_back).performClick()
        idle()

        assertTrue(gallery.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).resultCode)
        // Back returns RESULT_CANCELED with no path list, even though a was picked.
        assertNull(result(gallery))
    }
}
