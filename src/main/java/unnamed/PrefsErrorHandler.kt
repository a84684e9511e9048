/*
 * Sends PrefsManager's log lines straight to logcat, at the priority the caller gives.
 */
package unnamed

import android.util.Log

/**
 * PrefsManager's logger: type mismatches and MMKV's messages go to logcat at their priority.
 */
class PrefsErrorHandler : PrefsManager.Config2.LogPrinter {
    override fun log(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
    }
}
