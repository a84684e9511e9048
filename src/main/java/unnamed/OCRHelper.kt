/*
 * Keeps one shared text recognizer in a name-keyed map, filled once when the object is first used,
 * and looks up stored recognition results through OcrBeanStore, turning each row back into a bean
 * with the recognizer's parseBean. A reading starts at recognize, which hands the bean to
 * OcrProxy.recognize. That call fills in missing source, image and language fields, deletes stored
 * rows of the same region read in other languages, and then calls recognizeText. The outcome goes
 * to the callback last set on the shared recognizer. Lookups return the newest matching row
 * because the store sorts by id descending.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * The app's text recognition: the recognizers registered by name (the Firebase text recognizer,
 * "firebase_text_recognize") and the recognition results stored in the "text" table (OcrBeanStore).
 * A stored result is reused for an image only when it was read in the languages chosen in the OCR
 * language settings.
 */
object OCRHelper {
    const val FIREBASE_TEXT_RECOGNIZE = "firebase_text_recognize"

    /** The pref key and default of the languages chosen in the OCR language settings. */
    private const val SELECTED_LANGS_KEY = "fun_ocr_selected_lang_code"

    /** The app's context, or null before the app has started. */
    val appContext: Context?
        get() = AppEnvironment.appContext

    /**
     * Alias of appContext; it is null in the same cases.
     */
    val context: Context?
        get() = appContext

    /** The text recognizers registered under their names. */
    val proxyMap: MutableMap<String, OcrProxy> = ConcurrentHashMap()

    /**
     * Alias of proxyMap: both name the same concurrent map, so a recognizer put through either one
     * is seen through the other.
     */
    val proxies: MutableMap<String, OcrProxy>
        get() = proxyMap

    /** Turns a stored image reference into what the bitmap loaders take: a Uri or a file path. */
    @JvmField
    val resolver = PathResolver()

    class PathResolver {
        fun resolve(context: Context, path: String?): Any? = when {
            path.isNullOrEmpty() -> null
            path.startsWith("content://") || path.startsWith("file://") -> Uri.parse(path)
            else -> path
        }
    }

    /**
     * Runs once, on first access to the object, so the recognizer exists before any getter below
     * reads the map.
     */
    init {
        // The app's recognizer: the cloud text recognizer, which reads the hinted languages.
        proxyMap[FIREBASE_TEXT_RECOGNIZE] = FirebaseTextRecognizerPlugin(FirebaseTextRecognizerPlugin.Options(true))
    }

    /** The registered recognizer, shared by every screen (its callback is the latest one set). */
    @JvmStatic
    fun getProxy(): OcrProxy? = proxyMap[FIREBASE_TEXT_RECOGNIZE]

    /**
     * getOcrProxy, createProxy, getClient and create all return the one shared instance from
     * getProxy. None of them builds a new recognizer, so a callback set through any of them
     * replaces the callback seen through the others.
     */
    @JvmStatic
    fun getOcrProxy(): OcrProxy? = getProxy()

    @JvmStatic
    fun createProxy(): OcrProxy? = getProxy()

    @JvmStatic
    fun getClient(): OcrProxy? = getProxy()

    /** The registered recognizer; [options] and [mode] select nothing else yet. */
    @JvmStatic
    fun create(options: Any?, mode: Int): OcrProxy? = getProxy()

    /** Reads [bean]'s image with the registered recognizer; the result goes to its callback. */
    @JvmStatic
    fun recognize(context: Context, bean: ImageSearchParams) {
        // With no registered recognizer the call returns silently and no callback hears anything;
        // otherwise the recognizer's own options supply isWrapper.
        val proxy = getProxy() ?: return
        proxy.recognize(context, bean, proxy.options.isWrapper)
    }

    @JvmStatic
    fun startOcr(context: Context, bean: ImageSearchParams) = recognize(context, bean)

    /** The languages chosen in the OCR language settings (the device language and English by default). */
    @JvmStatic
    fun selectedLanguages(): List<String> {
        // linkedSetOf drops a duplicate, so on a device whose language is "en" the default is just
        // ["en"], while on a "de" device it is ["de", "en"].
        val default = linkedSetOf(Locale.getDefault().language, "en")
        // A null answer from the prefs falls back to the same default.
        return (PrefsManager.getStringSet(SELECTED_LANGS_KEY, default) ?: default).toList()
    }

    private fun parse(cursor: android.database.Cursor): ImageSearchParams? {
        // Column indexes follow OcrBeanStore.COLUMNS: 0 id, 1 fmid, 2 tjson, 3 tipath, 4 tiuri. A
        // row with no JSON, with unparsable JSON or with no recognizer to parse it gives null. The
        // store's query skips null rows, so such a row is passed over and the next older match is
        // used.
        val json = cursor.getString(2)
        if (json.isNullOrEmpty()) return null
        return try {
            val proxy = getProxy() ?: return null
            proxy.parseBean(cursor.getInt(0), cursor.getString(1), json, cursor.getString(3), cursor.getString(4))
        } catch (e: JSONException) {
            null
        }
    }

    /** The stored bean whose source or recognized image is [path] (the newest), or null. */
    @JvmStatic
    fun findByPath(path: String?): ImageSearchParams? {
        val ctx = appContext ?: return null
        if (path.isNullOrEmpty()) return null
        // A row matches when either its trpasdq column or its tipath column equals path; the
        // store's id DESC order makes firstOrNull the newest.
        return OcrBeanStore.query(ctx, "trpasdq=? OR tipath=?", arrayOf(path, path)) { parse(it) }.firstOrNull()
    }

    /** The bean stored under [id], or null. */
    @JvmStatic
    fun findById(id: Int): ImageSearchParams? {
        val ctx = appContext ?: return null
        return OcrBeanStore.query(ctx, "id=?", arrayOf(id.toString())) { parse(it) }.firstOrNull()
    }

    /** The bean stored for the page image [path], or a new one whose source is that file. */
    @JvmStatic
    fun findOrCreateBean(path: String): ImageSearchParams? =
        findByPath(path) ?: ImageSearchParams().apply {
            // The new bean is not stored here; the same path serves as both its image and its
            // source.
            imagePath = path
            extraSrcPath = path
        }

    /**
     * The stored recognition result of the image [imagePath] (or [path]) read in the languages now
     * chosen, newest first; null when it has none.
     */
    @JvmStatic
    fun getOcrBean(imagePath: String? = null, path: String? = null): ImageSearchParams? {
        // imagePath wins when both are given.
        val image = imagePath ?: path
        val ctx = appContext ?: return null
        if (image.isNullOrEmpty()) return null
        // Languages are compared as sets, so order does not matter: chosen ["de", "en"] matches
        // stored hints ["en", "de"] but not ["en"], and a row with no hints counts as the empty
        // set. A row must also hold a result, so an empty stored reading is skipped in favour of
        // an older full one.
        val languages = selectedLanguages().toSet()
        return OcrBeanStore.query(ctx, "tipath=?", arrayOf(image)) { parse(it) }
            .firstOrNull { it.hasResult() && (it.languageHints ?: emptyList()).toSet() == languages }
    }

    /** The bean of the image [realOriText]: its stored result, or a new bean of that image. */
    @JvmStatic
    fun recognizeByContent(realOriText: String): ImageSearchParams =
        getOcrBean(imagePath = realOriText) ?: ImageSearchParams().apply {
            imagePath = realOriText
            extraSrcPath = realOriText
        }

    /** The bean stored under the id [mode] (a page's OCR record), or null. */
    @JvmStatic
    fun recognizeByMode(mode: Int): ImageSearchParams? = findById(mode)

    /**
     * A bean counts as read when it has at least one result block or non-empty formatted text.
     */
    private fun ImageSearchParams.hasResult(): Boolean =
        resultBlocklist.isNotEmpty() || resultFormatText.isNotEmpty()

    /** What a screen hears back from a recognizer. */
    interface OcrCallback {
        fun onResult(result: ImageSearchParams, proxyName: String)

        fun onError(error: String?, proxyName: String)
    }

    /** A text recognizer. */
    abstract class OcrProxy(@JvmField val options: ProxyOptions) {
        /**
         * Holds isWrapper, which OCRHelper.recognize passes on to recognize.
         */
        open class ProxyOptions(@JvmField val isWrapper: Boolean)

        /**
         * Backing field used by subclasses that do not override setCallback.
         */
        private var listener: OcrCallback? = null

        /** Who hears the results: the latest one set. */
        var callback: OcrCallback?
            // The Firebase recognizer keeps the callback it is given in its own field.
            get() = (this as? FirebaseTextRecognizerPlugin)?.callback ?: listener
            /**
             * The setter gets another JVM name because the property's default setter name would
             * clash with the open setCallback function below. It forwards to that function, so an
             * override of setCallback also sees property assignments.
             */
            @JvmName("assignCallback") set(value) = setCallback(value)

        open fun setCallback(callback: OcrCallback?) {
            listener = callback
        }

        fun setOcrCallback(callback: OcrCallback?) = setCallback(callback)

        /** The bean stored in a row of the "text" table. */
        @Throws(JSONException::class)
        abstract fun parseBean(imageId: Int, md5Id: String?, jsonStr: String, imagePath: String?, imageUri: String?): ImageSearchParams

        /** Reads the bean's image; [isWrapper] selects the cloud recognizer with language hints. */
        abstract fun recognizeText(context: Context, bean: ImageSearchParams, isWrapper: Boolean)

        /**
         * Reads [bean]'s image. A bean that names only its image is its own source; one without
         * language hints is read in the languages chosen in settings. In the cloud recognizer, a
         * stored result of the same image and region read in other languages is not reused.
         */
        open fun recognize(context: Context, bean: ImageSearchParams, isWrapper: Boolean) {
            // Order matters here. The source is filled from imagePath first and only then the
            // image from the source. A bean with just imagePath gets it as its source, one with
            // just extraSrcPath gets it as its image, and one with neither keeps both empty.
            if (bean.extraSrcPath.isNullOrEmpty() && bean.extraSrcUri.isNullOrEmpty()) {
                bean.extraSrcPath = bean.imagePath
            }
            if (bean.imagePath.isNullOrEmpty() && bean.imageUri.isNullOrEmpty()) {
                bean.imagePath = bean.extraSrcPath
            }
            // Only a null list is replaced; an explicit empty list stays empty. Hints must be set
            // before forgetOtherLanguages, which compares stored rows against them.
            if (bean.languageHints == null) {
                bean.languageHints = selectedLanguages()
            }
            try {
                // Stale rows are removed before recognizeText runs, so its lookup of a stored
                // result can only find a reading in the wanted languages. When callback is null, a
                // caught failure goes unheard.
                if (isWrapper) forgetOtherLanguages(context, bean)
                recognizeText(context, bean, isWrapper)
            } catch (e: RuntimeException) {
                // An image that cannot be read is reported like any other failure.
                callback?.onError(e.message ?: e.toString(), FIREBASE_TEXT_RECOGNIZE)
            }
        }

        /** Releases what the recognizer holds for [owner]; the shared recognizer holds nothing per owner. */
        open fun release(owner: Any?) {}

        private fun forgetOtherLanguages(context: Context, bean: ImageSearchParams) {
            val mid = bean.computeMid()
            // Without a source id there is nothing to match rows against, so nothing is deleted.
            if (mid.isEmpty()) return
            val wanted = (bean.languageHints ?: emptyList()).toSet()
            val quad = bean.searchBox
            val source = bean.extraSrcPath
            // A degenerate region is widened to the whole source image so the corner strings match
            // the rows stored for the full image. Only the bounds are decoded, no pixels. For an
            // 800x600 image the corners become left (0,600), bottom (800,600), top (800,0) and
            // right (0,0). If decoding fails, the sizes stay non-positive and the region is left
            // as it is.
            if (quad.isDegenerate && !source.isNullOrEmpty()) {
                // The whole source image, as the recognizer sets it before it looks a result up.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(source, bounds)
                if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                    quad.setLeftPoint(Point(0, bounds.outHeight))
                    quad.setBottomPoint(Point(bounds.outWidth, bounds.outHeight))
                    quad.setTopPoint(Point(bounds.outWidth, 0))
                    quad.setRightPoint(Point(0, 0))
                }
            }
            // Selects rows with the same source id and the same four corner strings, in the column
            // pairing that OcrBeanStore.values writes (tsrt holds the bottom point, tsrr the top).
            val stale = OcrBeanStore.query(
                context, "fmid=? AND tsrl=? AND tsrt=? AND tsrr=? AND tsrb=?",
                arrayOf(mid, quad.leftPointString(), quad.bottomPointString(), quad.topPointString(), quad.rightPointString())
            ) { cursor ->
                val hints = try {
                    // A null JSON column parses as an empty object; unparsable JSON gives empty
                    // hints.
                    JSONObject(cursor.getString(2) ?: "{}").optString("language_hints")
                } catch (e: JSONException) {
                    ""
                }
                // The stored hints are a comma-joined string: "en,de" becomes {en, de} and an
                // empty string the empty set. Rows without hints are therefore deleted unless the
                // wanted set is also empty.
                val stored = hints.split(",").filter { it.isNotEmpty() }.toSet()
                // Rows read in exactly the wanted languages leave their id out of the list, so
                // they stay and can be reused.
                if (stored != wanted) cursor.getInt(0) else null
            }
            if (stale.isNotEmpty()) OcrBeanStore.delete(context, stale)
        }
    }
}
