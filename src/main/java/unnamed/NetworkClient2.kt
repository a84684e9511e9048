/*
 * Builds a POST one step at a time: the setters store params and listener and return this for
 * chaining, and execute then sends the request synchronously. Every failure reaches the listener's
 * onError, from an unresolved address to a non-200 status or a refused answer. execute itself
 * never throws.
 */
package unnamed

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Posts [params] as a JSON object to the app's server address [url] and tells the listener how it
 * went. The address is sent where ServerSettings says; with no server set, the listener gets an
 * error and nothing is sent. [execute] works on the calling thread, which must not be the main one.
 */
class NetworkClient2(private val url: String) {
    private var params: Map<String, Any?> = emptyMap()
    private var listener: DecodeClient.ResponseListener? = null

    fun setParams(params: Map<String, Any?>): NetworkClient2 = apply { this.params = params }

    fun setListener(listener: DecodeClient.ResponseListener): NetworkClient2 = apply { this.listener = listener }

    fun execute() {
        val listener = listener
        var conn: HttpURLConnection? = null
        try {
            // Throwing here routes an unknown server through the same catch as network errors.
            val target = ServerSettings.resolve(url) ?: throw IOException("no server set for $url")
            conn = URL(target).openConnection() as HttpURLConnection
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            val body = JSONObject()
            // A null value becomes JSONObject.NULL so the key is still sent, as null;
            // JSONObject.put with null would remove the key instead.
            for ((key, value) in params) body.put(key, value ?: JSONObject.NULL)
            conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            // Only 200 counts as success, so even a 201 or 204 is reported as an error.
            if (code != HttpURLConnection.HTTP_OK) throw IOException("HTTP $code")
            val answer = conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
            listener?.onProgress(answer)
            // onProgress has already seen the answer. onSuccess then decides whether it is
            // accepted, and only an accepted answer goes on to onDecoded. Without a listener the
            // answer is simply discarded.
            if (listener == null || listener.onSuccess(answer)) {
                listener?.onDecoded(answer)
            } else {
                listener.onError(IOException("answer not accepted"))
            }
        } catch (e: Exception) {
            listener?.onError(e)
        } finally {
            // Runs on every path, including an error before the connection was opened, when conn
            // is still null.
            conn?.disconnect()
        }
    }
}
