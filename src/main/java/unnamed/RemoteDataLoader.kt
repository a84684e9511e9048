/*
 * Loads a text payload from a cached local file or a bundled raw resource, then refreshes it from
 * a URL on its own HandlerThread. Each result goes to the subclass through onDataLoaded. configure
 * stores the sources and posts message 2, which loads local data once and calls scheduleFetch.
 * Message 1 fetches with a retry countdown, saves the result with a leading timestamp and, when
 * autoRefresh is set, posts itself again after refreshInterval. lastFetchTime is shared by fetch,
 * save and load, and it decides whether a network fetch is due.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

abstract class RemoteDataLoader : Handler.Callback {
    var dataDescription = "data"
    lateinit var handler: Handler
    var autoRefresh = false
    lateinit var workerThread: HandlerThread
    var lastLoadTime: Long = 0
    var lastFetchTime: Long = 0
    var rawResId = 0
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, or two hours; configure replaces this value.
     */
    var refreshInterval = (2 * 60 * 60 * 1000).toLong()
    var url: String? = ""
    /**
     * Names a file under filesDir. While it is empty, saveLocal stores nothing and loadData skips
     * the cached copy.
     */
    var localFileName: String? = ""

    init {
        // Each instance gets its own thread. Its name carries hashCode so that names differ, and
        // handleMessage, loadData and fetchRemote all run on it rather than on the main thread.
        workerThread = HandlerThread("datareqThread" + hashCode())
        workerThread.start()
        handler = Handler(workerThread.looper, this)
        autoRefresh = true
    }

    abstract fun prepareData(): Boolean
    abstract fun onDataLoaded(data: String?, defaultData: Boolean)

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            // obj carries the URL and arg1 carries the attempts left.
            val afterUrl = msg.obj as? String ?: ""
            var retryCount = msg.arg1
            if (TextUtils.isEmpty(afterUrl)) {
                return false
            }
            // This uses the same monitor as the @Synchronized scheduleFetch and saveLocal, so a
            // fetch and its save never interleave with another schedule or save.
            synchronized(this@RemoteDataLoader) {
                val data = fetchRemote(afterUrl)
                if (data == null) {
                    // Only a failure uses up an attempt. Starting from 3, the first failure leaves
                    // 2 and retries after 600000 ms (ten minutes); the third failure leaves 0 and
                    // falls through to the else branch.
                    --retryCount
                }
                if (data == null && retryCount > 0) {
                    handler.sendMessageDelayed(handler.obtainMessage(1, retryCount, 0, afterUrl), 600000)
                } else {
                    // After the last attempt data may be null, in which case saveLocal returns
                    // early. autoRefresh still posts a new fetch with 3 fresh attempts after
                    // refreshInterval.
                    saveLocal(data, true)
                    if (autoRefresh) {
                        handler.sendMessageDelayed(handler.obtainMessage(1, 3, 0, afterUrl), refreshInterval)
                    }
                }
            }
        } else if (msg.what == 2) {
            // Apart from the literal checks, prepareData runs only when rawResId is not positive
            // and url is empty. Its Boolean result is ignored.
            if (rawResId <= 0 && TextUtils.isEmpty("") && TextUtils.isEmpty("") && TextUtils.isEmpty(url) &&
                (TextUtils.isEmpty(url) || TextUtils.isEmpty(localFileName))) {
                prepareData()
            }

            // lastLoadTime stays 0 until a load has opened a stream, so repeated message 2 does
            // not reread the file.
            if (lastLoadTime == 0L) {
                loadData()
            }
            // This is not forced, so a cached copy newer than refreshInterval suppresses the
            // fetch. For example, a copy fetched 30 minutes ago with a two-hour interval causes no
            // request.
            scheduleFetch(url, 3, false)
        }
        return false
    }

    fun scheduleLoad() {
        // At most one load message is pending at a time.
        if (handler.hasMessages(2)) {
            return
        }
        handler.sendEmptyMessage(2)
    }

    fun loadData() {
        // appContext must already be set, or the !! throws.
        val context = AppEnvironment.appContext!!
        var data: String? = null
        var localFile: File? = null
        var inputStream: InputStream? = null
        var dataInputStream: DataInputStream? = null
        // true when the bundled default data is read instead of the saved local copy
        var defaultData = false

        try {
            if (!TextUtils.isEmpty(localFileName)) {
                localFile = File(context.filesDir, localFileName!!)
            }
            // The saved local copy is preferred. Otherwise the code falls back to the raw
            // resource, and with neither it logs and returns without calling onDataLoaded.
            if (localFile != null && localFile.exists()) {
                inputStream = FileInputStream(localFile)
                EventLogger.log("fun", "reqdata", "readfile", "local")
            } else {
                if (!TextUtils.isEmpty("")) {
                    inputStream = FileInputStream(File(""))
                } else if (!TextUtils.isEmpty("")) {
                    inputStream = context.assets.open("")
                } else if (rawResId != 0) {
                    inputStream = context.resources.openRawResource(rawResId)
                } else {
                    EventLogger.log(
                        "fun",
                        "reqdata",
                        "error_" + dataDescription,
                        "locall_null:" + javaClass.name
                    )
                    return
                }
                defaultData = true
                EventLogger.log("fun", "reqdata", "readfile", "default")
            }
            if (inputStream != null) {
                dataInputStream = DataInputStream(inputStream)
                lastLoadTime = System.currentTimeMillis()
                // the saved local copy starts with the time it was fetched
                if (!defaultData) {
                    // This consumes the 8-byte timestamp that saveLocal writes first. The loop
                    // below then reads the rest of the same underlying stream as the payload.
                    lastFetchTime = dataInputStream.readLong()
                }
                val byteStream = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var len = 0
                while (inputStream.read(buffer).also { len = it } > 0) {
                    byteStream.write(buffer, 0, len)
                }
                data = byteStream.toString()
                byteStream.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            EventLogger.log("fun", "reqdata", "error_" + dataDescription, "locall_read:" + e.message)
            // A broken local copy is deleted and loading recurses. The next call finds no file and
            // reads default data, and a failure there does not recurse, so the recursion stops
            // after one level.
            if (!defaultData) {
                try {
                    val f: File = File(context.filesDir, localFileName!!)
                    if (f.exists()) {
                        f.delete()
                    }
                    loadData()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
            return
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (dataInputStream != null) {
                try {
                    dataInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // Null or empty content never reaches onDataLoaded.
        if (!data.isNullOrEmpty()) {
            onDataLoaded(data, defaultData)
        }
    }

    @Synchronized
    fun scheduleFetch(
        remoteUrl: String?,
        maxRetriesInput: Int,
        forceTimeoutCheck: Boolean
    ) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return
        }
        // Forced: any pending fetch for this URL is removed and a new one is posted immediately,
        // whatever lastFetchTime says.
        if (forceTimeoutCheck) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1, remoteUrl)
            }
            handler.sendMessageDelayed(
                handler.obtainMessage(
                    1,
                    maxRetriesInput,
                    0,
                    remoteUrl
                ), 0
            )
        } else if (System.currentTimeMillis() - lastFetchTime > refreshInterval) {
            // Not forced: a fetch is posted only when the interval has elapsed and no fetch
            // message is pending. This keeps a retry or refresh chain from being duplicated.
            if (handler.hasMessages(1)) {
                return
            }
            if (forceTimeoutCheck || System.currentTimeMillis() - lastFetchTime > refreshInterval) {
                handler.sendMessageDelayed(handler.obtainMessage(1, maxRetriesInput, 0, remoteUrl), 0)
            }
        }
    }

    fun fetchRemote(remoteUrl: String): String? {
        // Being offline returns null, which handleMessage counts as a failed attempt.
        if (!NetworkChecker.isNetworkAvailable()) {
            return null
        }
        var conn: HttpURLConnection? = null
        try {
            if (AppEnvironment.isDebuggable) {
                javaClass.name
            }
            conn = URL(remoteUrl).openConnection() as HttpURLConnection
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.requestMethod = "GET"
            // HttpURLConnection throws here for 4xx and 5xx responses, which end in the catch and
            // are logged as state false. Other non-200 codes return null but are logged as true.
            val inputStream = conn.inputStream
            var codeData: String?
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val byteStream = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var len = 0
                while (true) {
                    len = inputStream.read(buffer)
                    if (len == -1) {
                        break
                    }
                    byteStream.write(buffer, 0, len)
                }
                codeData = byteStream.toString()
                byteStream.close()
            } else {
                codeData = null
            }
            inputStream.close()
            EventLogger.log("fun", "reqdata", "state_" + dataDescription, "true")
            return codeData
        } catch (e: Throwable) {
            e.printStackTrace()
            EventLogger.log(
                "fun",
                "reqdata",
                "state_" + dataDescription,
                "false",
                "error_" + dataDescription,
                e.toString()
            )
        } finally {
            conn?.disconnect()
        }
        return null
    }

    @Synchronized
    fun saveLocal(data: String?, triggerFetchHandler: Boolean) {
        // An empty or null result leaves the previous file and lastFetchTime untouched.
        if (data == null || data.isEmpty()) {
            return
        }
        if (TextUtils.isEmpty(localFileName)) {
            return
        }
        val context = AppEnvironment.appContext!!
        val localFile = File(context.filesDir, localFileName!!)
        var dataOutputStream: DataOutputStream? = null
        try {
            dataOutputStream = DataOutputStream(FileOutputStream(localFile))
            // The file layout is an 8-byte big-endian timestamp followed by the payload bytes.
            // loadData reads it back in the same order.
            lastFetchTime = System.currentTimeMillis()
            dataOutputStream.writeLong(lastFetchTime)
            val dataBytes = data.toByteArray()
            dataOutputStream.write(dataBytes, 0, dataBytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            EventLogger.log("fun", "reqdata", "error_" + dataDescription, "save_local:" + e.message)
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }
        // onDataLoaded runs after the write attempt whether or not the write succeeded. It is
        // passed false because the data is freshly fetched, not default.
        if (triggerFetchHandler && data.isNotEmpty()) {
            onDataLoaded(data, false)
        }
    }

    /**
     * This is the entry point: it sets the source, interval and file name before the first load.
     * Loading itself is asynchronous, triggered by scheduleLoad on the worker thread.
     */
    fun configure(name: String, rawResId: Int, url: String?, refreshInterval: Long, localFileName: String) {
        dataDescription = name
        this.rawResId = rawResId
        this.url = url
        this.refreshInterval = refreshInterval
        this.localFileName = localFileName
        // without a file name, the Base64 of the URL names the local copy
        if (url != null && !TextUtils.isEmpty(url) && TextUtils.isEmpty(this.localFileName)) {
            try {
                // URL-safe Base64 without wrapping keeps slashes and newlines out of the name.
                this.localFileName = Base64.encodeToString(url.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
            } catch (e: Exception) {
            }
        }
        this.scheduleLoad()
    }
}
