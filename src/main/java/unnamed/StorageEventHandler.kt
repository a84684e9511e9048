// Callback interface of the MMKV stand-in in stubs/com/tencent/mmkv, written for running the app
// on the JVM under Robolectric.
package unnamed

import com.tencent.mmkv.MMKVRecoverStrategic

/**
 * MMKV's callback for damaged store files and changed content, registered with MMKV.อ.
 */
interface StorageEventHandler {
    /** A store file failed its consistency check; the answer decides whether to keep what was read. */
    fun onCrcCheck(mmapID: String?): MMKVRecoverStrategic

    /** A store file ended early; the answer decides whether to keep what was read. */
    fun onFileLengthError(mmapID: String?): MMKVRecoverStrategic

    /** The content of the store with this ID changed. */
    fun onContentChange(mmapID: String?)
}
