package unnamed

import android.content.Context

/** A [ToastMessage]: shows [text] as a short Toast when run on the main thread. */
class ToastView(context: Context, text: String) : ToastMessage(context, text)
