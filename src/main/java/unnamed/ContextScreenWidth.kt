package unnamed

import android.content.Context

/** The width of the screen in pixels, as the rate dialogs size themselves by it. */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels
