/*
 * Handles the response to a remote config request made for a BaseAdLoader, and updates that
 * owner's loading flag, status, schedule and listener. On an error it either schedules a retry or
 * ends with a failure event. When the response is saved, it stamps the owner, writes the time and
 * the processed content to a file in the app's files directory, schedules the next run and
 * notifies the listener. The owner is locked only while its content is processed and written.
 */
package unnamed

import android.content.Context

import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * retryCount is the number of attempts left for this request, counting the current one.
 */
class ConfigRequestCallback(val owner: BaseAdLoader, val retryCount: Int) : HttpRequest.ResponseListener {

    override fun onFinish(response: String?) {
    }

    /**
     * Always clears the owner's loading flag before it decides between a retry and giving up.
     */
    override fun onError(e: java.lang.Exception?) {
        Logd("request error: ", e)
        owner.loading = false
        // Retries only while more than one attempt is left. With retryCount 2, a retry is
        // scheduled with 10 * 60 * 1000 = 600000 as the delay argument and status becomes 2. With
        // retryCount 1 or less, status becomes 3 and the listener gets event 1000.
        if (retryCount - 1 > 0) {
            // retry
            owner.schedule(1, retryCount, 0, 10 * 60 * 1000L, true)
            owner.status = 2
        } else {
            // finish
            owner.status = 3
            // The event text is e.toString(), which is "null" when no exception was given.
            val listener = owner.listener
            if (listener != null) {
                listener.onEvent(BaseAdLoader.CacheEvent(1000, e.toString()))
            }
        }
    }

    /**
     * Always returns true, whatever the response.
     */
    override fun onSuccess(response: String?): Boolean {
        return true
    }

    /**
     * A null response is processed and saved as empty content.
     */
    override fun saveToFile(response: String?) {
        owner.timestamp = System.currentTimeMillis()
        val content = response ?: ""
        val timestamp = owner.timestamp
        // Holds the owner's lock while the content is processed and the file is written, so two
        // saves for the same owner cannot interleave.
        synchronized(owner) {
            val formatted = owner.process(content, true)
            // write to file.
            val context: Context = AppEnvironment.appContext!!
            val file = File(context.filesDir, owner.fileName)
            var outWriter: DataOutputStream? = null
            try {
                // FileOutputStream replaces any earlier file. The layout is an 8-byte big-endian
                // timestamp followed by the UTF-8 content bytes.
                outWriter = DataOutputStream(FileOutputStream(file))
                outWriter.writeLong(timestamp)
                // A failure here, including a process result that is not a String, is logged and
                // not rethrown. The loader still goes on to status 4 below.
                val bytes = (formatted as String).toByteArray(Charsets.UTF_8)
                outWriter.write(bytes, 0, bytes.size)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                funLog("fun", "remoteData", "error_" + owner.errorKey, "save_local:" + e.message)
            } finally {
                if (outWriter != null) {
                    try {
                        outWriter.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // The next load is scheduled with owner.timer, and the owner is then marked done with
        // status 4 before the listener gets the save time.
        owner.schedule(1, 3, 0, owner.timer, true)
        //clean loading status
        owner.loading = false
        owner.status = 4
        val listener = owner.listener
        if (listener != null) {
            listener.onSaved(owner.timestamp)
        }
    }

}
