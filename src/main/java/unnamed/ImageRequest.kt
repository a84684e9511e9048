/*
 * Collects a Glide load's settings in fields and turns them into a RequestBuilder only when the
 * request runs. glide() checks that a model was given, builds RequestOptions from the
 * memory-cache, disk-cache and size settings, and decodes the model as type. into and submit each
 * build afresh, so settings changed in between apply to the next run.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import java.io.File
import java.util.concurrent.Future

/**
 * One image load, set up through its fields and run by Glide when [into] or [submit] is called. [R]
 * is what it decodes to: Drawable or Bitmap.
 */
class ImageRequest<R> internal constructor(private val manager: RequestManager, private val type: Class<R>) {
    /** What to load: a path, Uri, File, URL, resource id, Bitmap and so on. */
    var model: Any? = null
        set(value) {
            field = value
            // The flag is set even for load(null), so a null model counts as given.
            isModelSet = true
        }

    /** True once a model is given; like Glide, the request refuses to run without one. */
    var isModelSet = false

    /** The model as a file; setting it loads that file. */
    var file: File?
        get() = model as? File
        set(value) {
            // Setting file goes through model, so it marks the model as given. Reading file gives
            // null when the model is not a File, such as a path string.
            model = value
        }

    var skipMemoryCache = false

    /** False keeps the image out of Glide's disk cache. */
    var cacheOnDisk = true

    /**
     * Null leaves the size to Glide.
     */
    private var size: Pair<Int, Int>? = null

    fun load(model: Any?): ImageRequest<R> = apply { this.model = model }

    fun setPath(path: String?): ImageRequest<R> = load(path)

    /** Decodes to [width] x [height] pixels instead of the source size. */
    fun override(width: Int, height: Int): ImageRequest<R> = apply { size = width to height }

    /** Ends the set-up; the request itself is the result. */
    fun build(): ImageRequest<R> = this

    /** The decoded image, loaded in the background; the load starts when this is first read. */
    val future: Future<R> by lazy { submit() }

    /** Starts the load in the background; get() on the result blocks until it is done. */
    fun submit(): Future<R> = glide().submit()

    /** Loads into [view] on the main thread, replacing any load running for it. */
    fun into(view: ImageView): ViewTarget<ImageView, R> = glide().into(view)

    private fun glide(): RequestBuilder<R> {
        require(isModelSet) { "You must call #load() before calling #into()" }
        var options = RequestOptions()
            .skipMemoryCache(skipMemoryCache)
            .diskCacheStrategy(if (cacheOnDisk) DiskCacheStrategy.AUTOMATIC else DiskCacheStrategy.NONE)
        // Example: override(200, 100) decodes to 200 x 100 pixels. Without it, the options carry
        // no size.
        size?.let { (width, height) -> options = options.override(width, height) }
        // as(type) fixes the decoded class before load, so the model decodes to Drawable or Bitmap
        // as the request was made.
        return manager.`as`(type).load(model).apply(options)
    }
}
