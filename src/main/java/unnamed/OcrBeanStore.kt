package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicInteger

/**
 * The OCR beans of the process, by id. (Only what the document store calls: saving a page's bean
 * and reading it back.)
 */
object OcrBeanStore {
    private val beans = LinkedHashMap<Int, ImageSearchParams>()
    private val nextId = AtomicInteger(1)

    /** Stores [bean]; a bean without an id (-1) gets a new one. Returns the id. */
    @JvmStatic
    fun save(context: Context, bean: ImageSearchParams): Int = synchronized(beans) {
        if (bean.imageId == -1) bean.imageId = nextId.getAndIncrement()
        beans[bean.imageId] = bean
        bean.imageId
    }

    fun get(id: Int): ImageSearchParams? = synchronized(beans) { beans[id] }

    fun all(): List<ImageSearchParams> = synchronized(beans) { beans.values.toList() }
}
