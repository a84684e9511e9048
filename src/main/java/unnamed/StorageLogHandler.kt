// Callback interface of the MMKV stand-in in stubs/com/tencent/mmkv, written for running the app
// on the JVM under Robolectric.
package unnamed

import com.tencent.mmkv.MMKVLogLevel

/**
 * MMKV's log callback, registered with MMKV.ฒ. It receives the messages MMKV would otherwise log
 * itself.
 */
interface StorageLogHandler {
    /**
     * One call per message, carrying its level, source file, line, function and text. Every
     * argument except line may be null.
     */
    fun onLog(level: MMKVLogLevel?, file: String?, line: Int, func: String?, message: String?)
}
