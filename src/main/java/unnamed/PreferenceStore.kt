/*
 * Keeps the application context of what it is given, and falls back to the given context when that
 * is null.
 */
package unnamed

import android.content.Context

/**
 * The preference store of the split-install graph (see AppGraphFactory), built from a Context.
 * Only construction is called so far; its reads and writes come with AppGraph.
 */
class PreferenceStore(context: Context) {
    val context: Context = context.applicationContext ?: context
}
