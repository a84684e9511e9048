/*
 * Robolectric tests that drive the signature screens end to end: the pad activity turns touch
 * events into a stroke and saves it as a PNG plus a database row, the history activity lists rows
 * through HistorySignAdapter and deletes them or posts a chosen path, and the crop fragment cuts a
 * signature from a photo. emptyStore gives every test an empty Signature table and a null value on
 * the "dinvwubge_dnviwnb" channel, so rows().single() and the channel reflect only that test's own
 * work. Results computed in the background land on the main looper, so every check that depends on
 * them goes through waitFor, which drains that looper until a condition holds.
 */
package com.obmeren.pdf.function.sign

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.PdfManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import pdf.document.scanner.R
import android.net.Uri
import android.os.Bundle
import unnamed.CropSignFragment
import android.content.Intent
import org.junit.Assert.assertNull
import unnamed.HistorySignFragment
import unnamed.ScreenHostActivity
import unnamed.LiveDataBus
import unnamed.PrefsManager
import unnamed.SignatureEntity
import java.io.File
import java.io.FileOutputStream

/**
 * The signature path as the edit screen calls it: the signature pad draws and keeps a signature,
 * the history screen lists, deletes and hands one back on "dinvwubge_dnviwnb".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignatureTest {
    /**
     * The application context, used for colours, intents and the cache directory where the crop
     * photo is written.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, not a stored field: each read asks LiveDataBus.get().with(...) again, so a
     * test always reads the channel's current value as set by the pad, history or crop code.
     */
    private val pathChannel get() = LiveDataBus.get().with("dinvwubge_dnviwnb")

    @Before
    fun emptyStore() {
        // The app's start moves old data in the background; let it end, then start from an empty
        // Signature table (the database is the process's one across tests).
        waitFor { PrefsManager.getBoolean2("sivnwi_inavoold", false) }
        // Room refuses clearAllTables on the main thread, which is why the call runs on
        // Dispatchers.IO inside runBlocking.
        runBlocking(Dispatchers.IO) { AppDatabase.instance.clearAllTables() }
        // Starting from null lets tests assert both that a path was posted and, in the pad rules
        // test, that none was.
        pathChannel.value = null
        // The main screen loads OpenCV's native library at start (the crop frame and the filters
        // use it); here the test does.
        nu.pattern.OpenCV.loadLocally()
    }

    /** Runs the main looper until [condition] holds (background work posts its results there). */
    private fun waitFor(condition: () -> Boolean) {
        // The 15 s budget is measured on the wall clock, not the looper's clock, because the
        // awaited work runs on real background threads.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // The looper is drained before the condition is tested, so a result that was posted
            // just before the call already counts.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // On timeout, check throws IllegalStateException("timed out"), which fails the test
            // instead of letting it hang.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Reads every Signature row; the tests rely on the table holding only what the current test
     * put there.
     */
    private fun rows(): List<SignatureEntity> = runBlocking { AppDatabase.signDao().getAll() }

    private fun draw(pad: View, vararg points: Pair<Float, Float>) {
        // Turns the points into one gesture. The first point is DOWN, the last is UP and the rest
        // are MOVE, so four points give DOWN, MOVE, MOVE, UP. Because when tests index 0 first, a
        // single point gives only DOWN and no UP.
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // Each event goes through dispatchTouchEvent, so the view's own touch handling records
            // it. Event times step 10 ms apart from a downTime of 0.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, x, y, 0))
        }
    }

    /** A signature kept earlier: its image file and its row. */
    private fun keptSignature(): SignatureEntity {
        // The file is written in the same directory the pad saves to, so the row looks like one
        // the pad made.
        val dir = File(PdfManager.normalizedDirPath).apply { mkdirs() }
        // nanoTime keeps the file names distinct between tests, even though the directory is never
        // emptied.
        val file = File(dir, "kept-${System.nanoTime()}.png")
        FileOutputStream(file).use {
            // A 40×20 solid blue PNG is enough for the history list to show a thumbnail.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The row is built with id 0, and the kept row is read back through rows().single(), so
        // callers get the entity as stored rather than this instance.
        runBlocking(Dispatchers.IO) { AppDatabase.signDao().insert(SignatureEntity(0, file.absolutePath, 0, 5)) }
        return rows().single()
    }

    private fun openHistory(fromCrop: Boolean = false): ActivityController<HistorySignActivity> {
        // The boolean "divnwi_xniebe" tells the history screen whether the crop page opened it.
        // When it is true, the cancel button is hidden.
        val intent = android.content.Intent(app, HistorySignActivity::class.java).putExtra("divnwi_xniebe", fromCrop)
        return Robolectric.buildActivity(HistorySignActivity::class.java, intent).setup()
    }

    private fun HistorySignActivity.list(): RecyclerView =
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as HistorySignFragment).binding.listView

    private fun RecyclerView.shownRow(position: Int): HistorySignAdapter.ViewHolder {
        // Views have no size until they are laid out. Measuring at exactly 720×1280 and then
        // laying out makes the RecyclerView bind its visible rows, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
        return findViewHolderForAdapterPosition(position) as HistorySignAdapter.ViewHolder
    }

    @Test
    fun strokeDrawnOnThePadIsSavedAndListedInHistory() {
        // setup() runs create, start and resume, and the size assertion confirms the pad view was
        // laid out before drawing.
        val pad = Robolectric.buildActivity(HandwrittenSignatureActivity::class.java).setup().get()
        val view = pad.handwrittenSignatureView
        assertTrue(view.width > 0 && view.height > 0)

        draw(view, 20f to 30f, 60f to 80f, 120f to 40f, 160f to 90f)
        // Once a stroke exists, the done button takes the main tone colour; with no stroke it is
        // grey.
        assertEquals(app.getColor(R.color.main_tone_color), pad.btnDone.currentTextColor)
        pad.btnDone.performClick()
        // Saving happens off the main thread; the pad finishing is the sign that the file and the
        // row are written.
        waitFor { pad.isFinishing }

        val row = rows().single()
        val file = File(row.savePath)
        // The pad writes into PdfManager.normalizedDirPath, the same directory keptSignature uses.
        assertEquals(File(PdfManager.normalizedDirPath), file.parentFile)
        val image = BitmapFactory.decodeFile(file.absolutePath)
        // The saved image is as wide as the pad view, so pixel positions in the view map directly
        // onto the image.
        assertEquals(view.width, image.width)
        // The stroke is in the image, on a transparent ground.
        assertEquals(0, Color.alpha(image.getPixel(view.width - 2, view.height - 2)))
        assertTrue((0 until image.width).any { x -> (0 until image.height).any { y -> Color.alpha(image.getPixel(x, y)) == 255 } })
        // Opened from the edit screen, the pad hands the path over itself.
        assertEquals(row.savePath, pathChannel.value)

        val history = openHistory().get()
        val list = history.list()
        // The adapter fills from the database asynchronously, so the row count is awaited rather
        // than read at once.
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(row.savePath, (list.adapter as HistorySignAdapter).items.single().savePath)
        val shown = list.shownRow(0)
        // The thumbnail also loads asynchronously; the test passes once the row's ImageView has a
        // drawable.
        waitFor { shown.image.drawable != null }
    }

    @Test
    fun deletingFromHistoryRemovesTheRowAndTheFile() {
        val kept = keptSignature()
        val list = openHistory().get().list()
        waitFor { list.adapter!!.itemCount == 1 }

        // A single tap on the row's delete button must remove all three: the database row, the
        // adapter item and the file.
        list.shownRow(0).deleteButton.performClick()
        waitFor { rows().isEmpty() && list.adapter!!.itemCount == 0 }
        assertFalse(File(kept.savePath).exists())
    }

    @Test
    fun signatureChosenFromHistoryIsPostedForTheEditScreen() {
        val kept = keptSignature()
        val controller = openHistory()
        val list = controller.get().list()
        waitFor { list.adapter!!.itemCount == 1 }

        // Tapping a row's image chooses that signature. The path is posted and the result set
        // synchronously, so no wait is needed.
        list.shownRow(0).image.performClick()
        assertEquals(kept.savePath, pathChannel.value)
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
    }

    /** The crop page as the edit screen opens it: the picked picture's Uri, on the back stack. */
    private fun openCrop(): Pair<ScreenHostActivity, CropSignFragment> {
        // A 300×150 white picture with a black line from x 50 to 249 at y 75 gives the crop page
        // something to cut.
        val photo = File(app.cacheDir, "photo.png")
        FileOutputStream(photo).use {
            Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                for (x in 50 until 250) setPixel(x, 75, Color.BLACK)
            }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // ScreenHostActivity provides the fragment_container that the crop page is placed into.
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        // The picture's Uri is passed under "iniw_sniwbiq", as the edit screen passes it.
        val crop = CropSignFragment().apply { arguments = Bundle().apply { putParcelable("iniw_sniwbiq", Uri.fromFile(photo)) } }
        // addToBackStack lets the page close by popping itself, which the tests detect when
        // backStackEntryCount returns to 0.
        host.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, crop).addToBackStack(null).commit()
        // The photo decodes in the background, so the test waits for the image view's drawable
        // before returning.
        waitFor { crop.binding?.image?.drawable != null }
        return host to crop
    }

    @Test
    fun signatureCutFromAPhotoIsKeptAndPosted() {
        val (host, crop) = openCrop()

        crop.binding.doneButton.performClick()
        // Cutting and saving run in the background; the posted path marks the end of that work.
        waitFor { pathChannel.value != null }
        val row = rows().single()
        assertEquals(row.savePath, pathChannel.value)
        val cut = BitmapFactory.decodeFile(row.savePath)
        assertTrue(cut.width > 0 && cut.height > 0)
        // After posting, the page pops itself off the back stack.
        waitFor { host.supportFragmentManager.backStackEntryCount == 0 }
    }

    @Test
    fun cropPageMagnifiesTheDraggedCornerRotatesThePhotoAndClosesWhenHistoryChoseOne() {
        val (host, crop) = openCrop()
        val binding = crop.binding
        val frame = binding.cropView

        // Pressing a corner shows the close-up; lifting the finger hides it.
        val corner = frame.rightBottomPoint
        // ACTION_DOWN lands exactly on the right-bottom corner point of the crop frame.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corner.x, corner.y, 0))
        assertEquals(View.VISIBLE, binding.magnifier.visibility)
        assertNotNull(binding.magnifier.drawable)
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, corner.x, corner.y, 0))
        assertEquals(View.GONE, binding.magnifier.visibility)

        // Rotate turns the photo a quarter: a new picture, its sides swapped.
        val before = binding.viewModel.imageField.get()
        binding.rotateButton.performClick()
        // Rotating writes a new file, so waiting for the path to change means the turn is done.
        waitFor { binding.viewModel.imageField.get() != before }
        val turned = BitmapFactory.decodeFile(binding.viewModel.imageField.get())
        // A quarter turn of the 300×150 photo gives 150 wide by 300 high.
        assertEquals(150, turned.width)
        assertEquals(300, turned.height)

        // History asks for request 10086 (cancel hidden there); a signature chosen there closes
        // this page (the main screen hands each result to its pages).
        binding.historyButton.performClick()
        // nextStartedActivityForResult takes the request the history button sent.
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(10086, request.requestCode)
        assertTrue(request.intent.getBooleanExtra("divnwi_xniebe", false))
        // The result is handed to the fragment directly, as the main screen would hand it on, with
        // null data.
        crop.onActivityResult(10086, Activity.RESULT_OK, null)
        waitFor { host.supportFragmentManager.backStackEntryCount == 0 }
    }

    @Test
    fun padRulesDoneNeedsAStrokeClearEmptiesThePadAndFromHistoryTheRowIsOnlyKept() {
        // Opened by the history screen's sign button: no history button, and the history screen
        // (under it) hands the path over, so the pad posts none.
        val intent = Intent(app, HandwrittenSignatureActivity::class.java).putExtra("start_from", true)
        val pad = Robolectric.buildActivity(HandwrittenSignatureActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, pad.btnHistorySignature.visibility)
        val grey = app.getColor(R.color.handwritten_signature_btn_done_can_not_click_color)

        // With no stroke, done does nothing and the pad stays open.
        pad.btnDone.performClick()
        assertFalse(pad.isFinishing)

        draw(pad.handwrittenSignatureView, 20f to 30f, 90f to 60f, 140f to 50f)
        // The delete_signature button empties the path and turns the done button grey again.
        pad.findViewById<View>(R.id.delete_signature).performClick()
        assertEquals(grey, pad.btnDone.currentTextColor)
        assertTrue(pad.handwrittenSignatureView.path.isEmpty)
        pad.btnDone.performClick()
        assertFalse(pad.isFinishing)

        // The red pen: the colour button previews it and the kept image is drawn in it.
        pad.findViewById<View>(R.id.btn_choose_color).performClick()
        assertTrue(pad.btnChooseColor.isSelected)
        pad.findViewById<View>(R.id.color_red).performClick()
        assertFalse(pad.btnChooseColor.isSelected)
        draw(pad.handwrittenSignatureView, 20f to 30f, 90f to 60f, 140f to 50f, 200f to 90f)
        pad.btnDone.performClick()
        waitFor { pad.isFinishing }
        val image = BitmapFactory.decodeFile(rows().single().savePath)
        val red = app.getColor(R.color.handwritten_signature_choose_red_color)
        // At least one pixel must exactly equal the red colour resource, which shows the stroke
        // was drawn in that pen.
        assertTrue((0 until image.width).any { x -> (0 until image.height).any { y -> image.getPixel(x, y) == red } })
        // The pad itself posts no path here.
        assertNull(pathChannel.value)
    }

    @Test
    fun historyOpenedFromThePadForRequest10010ClosesBothWhenOneIsChosen() {
        val kept = keptSignature()
        val pad = Robolectric.buildActivity(HandwrittenSignatureActivity::class.java).setup().get()
        // The pad's history button must start the history screen for request 10010.
        pad.btnHistorySignature.performClick()
        val request = shadowOf(pad).nextStartedActivityForResult
        assertEquals(10010, request.requestCode)
        assertEquals(HistorySignActivity::class.java.name, request.intent.component!!.className)
        // The sign dialog opens the same screen for the same request.
        HistorySignActivity.start(pad)
        assertEquals(10010, shadowOf(pad).nextStartedActivityForResult.requestCode)

        // The history screen is built from the pad's own captured intent, so it carries the same
        // extras.
        val history = Robolectric.buildActivity(HistorySignActivity::class.java, request.intent).setup().get()
        val list = history.list()
        waitFor { list.adapter!!.itemCount == 1 }
        list.shownRow(0).image.performClick()
        assertEquals(kept.savePath, pathChannel.value)
        // The history screen's result code is fed back to the pad, as the system would deliver it;
        // receiving it finishes the pad.
        shadowOf(pad).receiveResult(request.intent, shadowOf(history).resultCode, null)
        assertTrue(pad.isFinishing)
    }

    @Test
    fun historySignButtonOpensAPadForTheHistoryAndCancelLeavesTheCallerAsItWas() {
        val pad = Robolectric.buildActivity(HandwrittenSignatureActivity::class.java).setup().get()
        // Both the pad and the history screen are alive at once in the test's single process.
        val history = openHistory().get()
        val page = history.supportFragmentManager.findFragmentById(R.id.fragment_container) as HistorySignFragment

        page.binding.signButton.performClick()
        val next = shadowOf(history).nextStartedActivity
        assertEquals(HandwrittenSignatureActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("start_from", false))
        // The pad that opened the history now waits on it: it neither shows the history button
        // nor posts its own signature.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, pad.btnHistorySignature.visibility)

        // Taps closer than two seconds apart on one button count once.
        page.binding.signButton.performClick()
        assertNull(shadowOf(history).nextStartedActivity)

        // Cancelling finishes the history screen, and the pad shows its history button again.
        page.binding.cancelButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(history.isFinishing)
        assertEquals(View.VISIBLE, pad.btnHistorySignature.visibility)
    }

    @Test
    fun historyOpenedFromTheCropPageHidesItsCancelButton() {
        // Two history screens differ only in the crop flag, so the cancel button's visibility
        // depends on that flag alone.
        val page = openHistory(fromCrop = true).get().supportFragmentManager.findFragmentById(R.id.fragment_container) as HistorySignFragment
        assertEquals(View.GONE, page.binding.cancelButton.visibility)
        val fromPad = openHistory(fromCrop = false).get().supportFragmentManager.findFragmentById(R.id.fragment_container) as HistorySignFragment
        assertEquals(View.VISIBLE, fromPad.binding.cancelButton.visibility)
    }
}
