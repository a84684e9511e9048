/*
 * A callback contract only: the request drives it through start, stop and destroy and through the
 * three load stages, and setRequest and getRequest hold the request it belongs to.
 */
package unnamed

import android.graphics.drawable.Drawable

/**
 * What an image request reports to while it runs: its lifecycle, the drawable to show when the load
 * starts, fails or is ready, and the request it belongs to. [R] is the type the request decodes.
 */
interface TargetInterface<R> {
    fun onStart()

    fun onStop()

    fun onDestroy()

    fun onLoadStarted(placeholder: Drawable?)

    fun onLoadFailed(errorDrawable: Drawable?)

    fun onResourceReady(drawable: Drawable?)

    fun setRequest(request: ImageRequest<*>?)

    fun getRequest(): ImageRequest<*>?
}
