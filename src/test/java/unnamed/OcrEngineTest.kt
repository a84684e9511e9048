/*
 * Runs text recognition end to end under Robolectric's native graphics. It draws text into PNG
 * pages and hands them to OCRResultViewModel, RecognizeViewModel or OCRHelper. It then checks the
 * lines, frames, languages and stored records that come back. Recognition finishes off the main
 * thread, so each test polls with waitFor, which also idles the main looper. restartProcess resets
 * the preferences and MMKV state, starts a fresh App, and sets AppEnvironment.appContext again. It
 * also closes OcrBeanStore and clears the proxy's callback. Deleting ocr_text.db before each test
 * means every record a test finds was written by that test.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.os.Looper
import com.obmeren.pdf.function.ocr.OCRResultViewModel
import com.obmeren.pdf.utils.getTextContent
import com.obmeren.pdf.utils.saveToTempDir
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileOutputStream
import open.cv.linecutto.LineCuttoDetector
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
import org.robolectric.annotation.GraphicsMode

/**
 * The app's text recognizer (the Firebase recognizer, read by Debian's Tesseract) as the OCR
 * screens' models call it: pages and regions are read into text, in the languages chosen in the
 * OCR settings, and the results are kept in the text database.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrEngineTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /** Starts the app again as a new process of it would. */
    private fun restartProcess() {
        MMKV.onExit()
        PrefsManager.initialized = false
        PrefsManager.proxyCache.clear()
        PrefsManager.defaultProxy = null
        AppEnvironment.appContext = null
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(App(), (app as ContextWrapper).baseContext)
        // The restart first sets appContext to null; it is set to app explicitly afterwards.
        AppEnvironment.appContext = app
        // Closing OcrBeanStore means lookups after a restart cannot be answered by the store
        // opened before it.
        OcrBeanStore.close()
        // Clears any callback a previous test left on the shared proxy.
        OCRHelper.getProxy()?.setCallback(null)
    }

    /** Statics outlive one test in Robolectric's sandbox: each test starts as a new process. */
    @Before
    fun newProcess() {
        restartProcess()
        // Deleting the database leaves no records from earlier tests.
        app.deleteDatabase("ocr_text.db")
    }

    /** Runs the main looper until [condition] holds; recognition runs on its own thread. */
    private fun waitFor(condition: () -> Boolean) {
        // Each pass idles the main looper so results posted there are delivered, then tests the
        // condition. After 60 s, check throws IllegalStateException with "timed out".
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The 50 ms sleep gives the recognition thread time between polls.
            Thread.sleep(50)
        }
    }

    /** A 320 px wide page with each of [lines] printed in black, saved as PNG. */
    private fun page(name: String, vararg lines: String): String {
        // Height is 40 plus 70 per line: two lines give 320 x 180. Baselines are drawn at y = 60 +
        // 70·i, so at 60 and 130.
        val bitmap = Bitmap.createBitmap(320, 40 + 70 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 30f }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 20f, 60f + 70 * i, paint) }
        val file = File(app.filesDir, "$name.png")
        // A PNG is lossless, so the quality of 100 has no effect on the pixels.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /** The result screen's model with the page [path] loaded, as the screen opens it. */
    private fun resultModel(path: String): OCRResultViewModel {
        val model = OCRResultViewModel(app as android.app.Application)
        // ocrBaseBeans has no value until the beans for the given paths are built, which the wait
        // below polls for.
        model.initOCRBeans(listOf(path))
        waitFor { model.ocrBaseBeans.value != null }
        return model
    }

    @Test
    fun aPrintedPageIsReadIntoItsLinesAndKeptAsAnOcrRecord() {
        val path = page("page1", "Alpha Bravo", "Charlie Delta")
        val model = resultModel(path)
        // single() fails unless the page produced exactly one bean.
        model.recognizeBean(model.ocrBaseBeans.value!!.single())
        // Recognition has finished once the bean's resultBlocklist is filled in.
        waitFor { model.ocrBaseBeans.value!!.single().resultBlocklist.isNotEmpty() }

        val bean = model.ocrBaseBeans.value!!.single()
        assertEquals("Alpha Bravo\nCharlie Delta", bean.getTextContent())
        // Lines are flattened over all blocks in order, so the two drawn lines must come back as
        // two lines, top to bottom.
        assertEquals(listOf("Alpha Bravo", "Charlie Delta"), bean.resultBlocklist.flatMap { it.lines }.map { it.text })
        assertEquals(listOf("en"), bean.languageHints)
        // Each line has its frame in the page's pixels: the second line lies below the first.
        val (first, second) = bean.resultBlocklist.flatMap { it.lines }.map { it.quad!! }
        assertTrue(first.pointLeft.y <= second.pointRight.y)

        // The record is in the text database: a new process of the app finds it by its page.
        restartProcess()
        val stored = OCRHelper.findByPath(path)
        assertNotNull(stored)
        assertEquals(bean.imageId, stored!!.imageId)
        assertEquals("Alpha Bravo\nCharlie Delta", stored.getTextContent())
    }

    @Test
    fun theLanguagesChosenInSettingsAreTheOnesThePageIsReadIn() {
        val path = page("page2", "Alpha Bravo", "Charlie Delta")
        val model = resultModel(path)
        model.recognizeBean(model.ocrBaseBeans.value!!.single())
        // getOcrBean stays null until a record exists for the page in the selected languages.
        waitFor { OCRHelper.getOcrBean(imagePath = path) != null }
        assertEquals(listOf("en"), OCRHelper.getOcrBean(imagePath = path)!!.resultBlocklist.first().languages)

        // The settings screen stores German instead of English: the English result no longer
        // counts, and the page is read again with the German data.
        PrefsManager.edit().putStringSet("fun_ocr_selected_lang_code", setOf("de")).commit()
        // The English record for this page is no longer returned once the selection is {"de"}.
        assertNull(OCRHelper.getOcrBean(imagePath = path))
        model.recognizeBean(model.ocrBaseBeans.value!!.single())
        waitFor { OCRHelper.getOcrBean(imagePath = path) != null }
        val german = OCRHelper.getOcrBean(imagePath = path)!!
        assertEquals(listOf("de"), german.languageHints)
        assertEquals(listOf("de"), german.resultBlocklist.first().languages)
        assertEquals("Alpha Bravo\nCharlie Delta", german.getTextContent())
    }

    @Test
    fun aRegionOfAPageIsReadIntoOnlyItsWords() {
        val path = page("page3", "Alpha Bravo", "Charlie Delta")
        // The region screen's model: the page's bean, then its second line cut out and read.
        val model = RecognizeViewModel(app as android.app.Application)
        model.getRecognizeBean(-1, path)
        waitFor { model.recognizeBean.value != null }
        // The corners cut the band from y 92 to 150 across the full width. With baselines at 60
        // and 130 and 30 px text, only the second line falls inside it.
        val corners = arrayOf(Point(0, 92), Point(319, 92), Point(319, 150), Point(0, 150))
        // The cut-out region is decoded from the page, cropped to the corners and saved as its own
        // image, whose path keys the result.
        val cropPath = LineCuttoDetector.crop(BitmapFactory.decodeFile(path), corners).saveToTempDir()
        var read: Boolean? = null
        // read stays null until the proxy reports success or failure for this request.
        model.ocrProxy?.callback = ProxyResultCallback { ok: Boolean -> read = ok }
        OCRHelper.startOcr(app, ImageSearchParams().apply {
            // extraSrcPath links the cropped image to its page; it is asserted below as
            // region.extraSrcPath == path.
            extraSrcPath = model.recognizeBean.value!!.imagePath
            imagePath = cropPath
            languageHints = model.selectedLangs
            searchBox = ScanQuad().apply {
                // Corners 0 to 3 go to rightPoint, topPoint, leftPoint and bottomPoint in that
                // order. The stored searchBox must not be degenerate.
                rightPoint = corners[0]; topPoint = corners[1]; leftPoint = corners[2]; bottomPoint = corners[3]
            }
        })
        waitFor { read != null }
        assertEquals(true, read)
        val region = OCRHelper.getOcrBean(imagePath = cropPath)!!
        assertEquals("Charlie Delta", region.getTextContent())
        assertEquals(path, region.extraSrcPath)
        assertFalse(region.searchBox.isDegenerate)
    }

    @Test
    fun anImageThatCannotBeReadIsReportedAsAFailureAndStoresNothing() {
        // Nothing is written to this path, so the image cannot be decoded.
        val missing = File(app.filesDir, "missing.png").absolutePath
        var read: Boolean? = null
        OCRHelper.getProxy()!!.callback = ProxyResultCallback { ok: Boolean -> read = ok }
        OCRHelper.recognize(app, ImageSearchParams().apply { imagePath = missing })
        waitFor { read != null }
        assertEquals(false, read)
        // A failed read leaves no record under the path.
        assertNull(OCRHelper.findByPath(missing))
    }

    @Test
    fun eachPageReadReachesTheCallbackThatAskedForIt() {
        val first = page("page4", "Alpha Bravo")
        val second = page("page5", "Charlie Delta")
        val heard = mutableMapOf<String, String>()
        fun asker(name: String) = object : OCRHelper.OcrCallback {
            // onError records "error", so a failure still counts toward the two answers the wait
            // expects, but fails the map comparison.
            override fun onResult(result: ImageSearchParams, proxyName: String) { heard[name] = result.getTextContent() }
            override fun onError(error: String?, proxyName: String) { heard[name] = "error" }
        }
        OCRHelper.getProxy()!!.setCallback(asker("first"))
        OCRHelper.recognize(app, ImageSearchParams().apply { imagePath = first })
        // Another screen asks for the next page while the first is still being read.
        OCRHelper.getProxy()!!.setCallback(asker("second"))
        OCRHelper.recognize(app, ImageSearchParams().apply { imagePath = second })
        waitFor { heard.size == 2 }
        assertEquals(mapOf("first" to "Alpha Bravo", "second" to "Charlie Delta"), heard)
    }
}
