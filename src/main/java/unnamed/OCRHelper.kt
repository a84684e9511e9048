package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * The OCR side that the document store calls: the OCR beans of page images and the recognizers
 * registered by name. (Only the members the store's code calls; the OCR screens add theirs.)
 */
object OCRHelper {
    /** The app's context, or null before the app has started. */
    val appContext: Context?
        get() = AppEnvironment.appContext

    /** The text recognizers registered under their names, e.g. "firebase_text_recognize". */
    val proxyMap: MutableMap<String, Any> = ConcurrentHashMap()

    /** The OCR bean stored for the image [path]: the one whose source or image is that file. */
    @JvmStatic
    fun findByPath(path: String?): ImageSearchParams? {
        if (path.isNullOrEmpty()) return null
        return OcrBeanStore.all().firstOrNull { it.extraSrcPath == path || it.imagePath == path }
    }

    /** The OCR bean stored under [id], or null. */
    @JvmStatic
    fun findById(id: Int): ImageSearchParams? = OcrBeanStore.get(id)

    /** The OCR bean stored for the page image [path], or a new one whose source is that file. */
    @JvmStatic
    fun findOrCreateBean(path: String): ImageSearchParams? =
        findByPath(path) ?: ImageSearchParams().apply {
            imagePath = path
            extraSrcPath = path
        }
}
