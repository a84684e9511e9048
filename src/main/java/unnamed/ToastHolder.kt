package unnamed

import android.content.Context

/** A [ToastMessage]: shows [text] as a short Toast when run on the main thread. */
class ToastHolder(context: Context, text: String) : ToastMessage(context, text)
