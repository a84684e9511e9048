/*
 * Wraps Glide's request managers. with picks the manager for a context or a fragment, and Requests
 * starts ImageRequest objects on it. A request is either a Drawable request with its model set, or
 * a Bitmap request whose model is given later. clear cancels a view's load.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Image loading over Glide. Loads started through a fragment or an activity context stop with it;
 * others live as long as the app.
 */
object ImageLoader {
    /**
     * An activity context ties loads to that activity's lifecycle, while an application context
     * does not. Glide.with throws for an activity that is already destroyed.
     */
    @JvmStatic
    fun with(context: Context): Requests = Requests(Glide.with(context))

    @JvmStatic
    fun with(fragment: Fragment): Requests = Requests(Glide.with(fragment))

    /** Cancels any load into [view] and frees what it showed. */
    @JvmStatic
    fun clear(context: Context, view: View) = Glide.with(context).clear(view)

    /** Starts requests tied to one Glide request manager. */
    class Requests internal constructor(private val manager: RequestManager) {
        /** A request that shows [model] as a Drawable. */
        fun load(model: Any?): ImageRequest<Drawable> = ImageRequest(manager, Drawable::class.java).load(model)

        /** A Bitmap request whose model is set afterwards (setPath, file or model). */
        fun newRequest(): ImageRequest<Bitmap> = ImageRequest(manager, Bitmap::class.java)

        /** Same as [newRequest]. */
        fun asBitmap(): ImageRequest<Bitmap> = newRequest()

        /** Same as [newRequest]. */
        fun load(): ImageRequest<Bitmap> = newRequest()
    }
}
