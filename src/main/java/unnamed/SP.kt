/*
 * Provides SharedPreferences-compatible stores that either keep values in MMKV, as a type header
 * followed by DataOutputStream bytes, or forward to the platform's own SharedPreferences. Callers
 * open a store by name through openPreferences or one of its aliases. proxyCache is consulted
 * first; on a miss, createProxy picks MmkvPrefs or SystemPrefsProxy, optionally imports an
 * existing XML file into MMKV, and records the result. MmkvPrefs reads decode the stored bytes and
 * compare the type tag with the requested one, passing mismatches to config.typeMismatchListener.
 * MMKV content changes reach MmkvLogBridge, are posted to a dedicated HandlerThread, and
 * handleMessage dispatches them to listeners held weakly in listenerMap.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import unnamed.BinaryValueDecoder.INSTANCE as BinaryValueDecoder

/**
 * SharedPreferences的封装, 默认以 MMKV 存储
 *
 * 支持SP的基本类型,包括string-set
 */
object PrefsManager : Handler.Callback, TypeMismatchListener {

    /**
     * Supplies the platform store on demand; createProxy calls get() only on the system path, the
     * migration path and the failure fallback.
     */
    fun interface SystemPrefsProvider {
        fun get(): SharedPreferences
    }

    /**
     * Settings are read live from PrefsManager.config on each call, so changing a field affects
     * stores already open; only mmkvMode is captured, once, when an MmkvPrefs is constructed.
     */
    class Config2 {
        var mmkvEnabled: Boolean = true
        var mmkvMode: Int = 2
        var migrateFromSystem: Boolean = false
        var logger: LogPrinter? = null
        var debugMode: Boolean = false
        var logEnabled: Boolean = true
        var throwOnTypeMismatch: Boolean = true
        /**
         * Defaults to PrefsManager itself, whose onTypeMismatch deletes the key and returns true,
         * so by default a mismatch yields the caller's default value rather than an exception.
         */
        var typeMismatchListener: TypeMismatchListener? = PrefsManager

        interface LogPrinter {
            fun log(priority: Int, tag: String, msg: String)
        }
    }

    /**
     * Must be assigned before handleMessage's reopen path or createProxy's migration path reads
     * it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: Application

    /**
     * Single bridge that answers MMKV's recovery and log callbacks and forwards content changes to
     * handler.
     */
    val mmkvHandler: MmkvLogBridge = MmkvLogBridge()

    @JvmField
    var config: Config2 = Config2()

    @JvmField
    var initialized: Boolean = false

    /**
     * Called at the start of every opening path; it only checks the flag and never sets it.
     */
    fun checkInitialized() {
        check(initialized) { "You must call attachBaseContext in Application first" }
    }

    /**
     * Acts as both store and editor: reads go straight to proxy, while puts, remove and clear go
     * to one editor obtained from proxy.edit() on first use and reused afterwards, so apply or
     * commit flush everything put through that editor since it was created.
     */
    abstract class PrefsBase(val name: String? = null) : SharedPreferences, SharedPreferences.Editor {
        /**
         * Cached editor; null until the first write, apply or commit made through this base class.
         */
        var edit: SharedPreferences.Editor? = null
        override fun apply() {
            this.edit().apply()
        }

        override fun clear(): SharedPreferences.Editor {
            return this.edit().clear()
        }

        override fun commit(): Boolean {
            return this.edit().commit()
        }

        /**
         * Reuses the cached editor when present and otherwise asks proxy for one and keeps it; two
         * consecutive putInt calls therefore land in the same editor.
         */
        override fun edit(): SharedPreferences.Editor {
            val editor = this.edit
            if (editor != null) return editor
            val newEditor = proxy.edit()
            this.edit = newEditor
            return newEditor
        }

        override fun contains(key: String): Boolean {
            return proxy.contains(key)
        }

        override fun getAll(): MutableMap<String, *> {
            return proxy.all
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            return this.edit().putFloat(key, value)
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            return this.edit().putInt(key, value)
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            return this.edit().putLong(key, value)
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            return this.edit().putBoolean(key, value)
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            return this.edit().putString(key, value)
        }

        override fun putStringSet(key: String, vals: MutableSet<String>?): SharedPreferences.Editor {
            return this.edit().putStringSet(key, vals)
        }

        override fun getFloat(key: String, defValue: Float): Float {
            return proxy.getFloat(key, defValue)
        }

        override fun getInt(key: String, defValue: Int): Int {
            return proxy.getInt(key, defValue)
        }

        override fun getLong(key: String, defValue: Long): Long {
            return proxy.getLong(key, defValue)
        }

        override fun getString(key: String, defValue: String?): String? {
            return proxy.getString(key, defValue)
        }

        override fun getBoolean(key: String, defValue: Boolean): Boolean {
            return proxy.getBoolean(key, defValue)
        }

        override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
            return this.proxy.getStringSet(key, defValues)
        }

        override fun remove(key: String): SharedPreferences.Editor {
            return this.edit().remove(key)
        }

        override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {
            this.proxy.registerOnSharedPreferenceChangeListener(l)
        }

        override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {
            this.proxy.unregisterOnSharedPreferenceChangeListener(l)
        }

        /**
         * Backing store for every read, contains, getAll and listener registration in this base
         * class; each subclass decides what it returns.
         */
        abstract val proxy: SharedPreferences

        /**
         * No-op here; MmkvPrefs overrides it to write a map entry by entry.
         */
        open fun putAll(kvs: Map<String, *>) {}
    }

    /**
     * Common parent of the two concrete stores; mode is accepted but neither stored nor passed on.
     */
    abstract class SPProxy @JvmOverloads constructor(
        name: String? = null,
        @Suppress("UNUSED_PARAMETER") mode: Int = Context.MODE_PRIVATE
    ) :
        PrefsBase(name)

    class MmkvLogBridge : StorageEventHandler, StorageLogHandler {
        /**
         * On a CRC failure MMKV is told to recover rather than discard the data; file-length
         * errors below get the same answer.
         */
        override fun onCrcCheck(s: String?): MMKVRecoverStrategic {
            return MMKVRecoverStrategic.OnErrorRecover
        }

        override fun onFileLengthError(s: String?): MMKVRecoverStrategic {
            return MMKVRecoverStrategic.OnErrorRecover
        }

        /**
         * Null IDs are ignored, so no message is posted for them.
         */
        override fun onContentChange(mmapID: String?) {
            if (mmapID == null) return
            // 交给 handler 线程去通知监听者
            handler.removeMessages(1, mmapID)
            // A still-queued what=1 message carrying the same ID object was removed just above, so
            // a run of changes before the thread wakes can yield a single dispatch; handleMessage
            // reads the ID back from msg.obj.
            handler.obtainMessage(1, mmapID).sendToTarget()
        }

        /**
         * Reads config.logEnabled live on each call.
         */
        fun isLogEnabled(): Boolean {
            return config.logEnabled
        }

        override fun onLog(
            level: MMKVLogLevel?,
            file: String?,
            line: Int,
            func: String?,
            message: String?
        ) {
            // LevelNone entries are dropped before any formatting work.
            if (level == MMKVLogLevel.LevelNone) return
            val text = StringUtils3.concatParts(
                StringBuilder(256).apply {
                    append('<')
                    append(file)
                    append(':')
                    append(line)
                    append("::")
                },
                func,
                "> ",
                message
            )
            // MMKV levels map onto android.util.Log priorities; a null or unlisted level is logged
            // as VERBOSE.
            val androidLevel = when (level) {
                MMKVLogLevel.LevelDebug -> android.util.Log.DEBUG
                MMKVLogLevel.LevelInfo -> android.util.Log.INFO
                MMKVLogLevel.LevelWarning -> android.util.Log.WARN
                MMKVLogLevel.LevelError -> android.util.Log.ERROR
                else -> android.util.Log.VERBOSE
            }
            // Without a configured logger, a throwaway printer writes through
            // android.util.Log.println, so MMKV messages still reach logcat under tag SP.
            val logger = config.logger ?: object : Config2.LogPrinter {
                override fun log(priority: Int, tag: String, msg: String) {
                    android.util.Log.println(priority, tag, msg)
                }
            }
            logger.log(androidLevel, "SP", text)
        }
    }

    // 值以"类型头 + 数据"编码成字节存入 MMKV,
    // 类型: 1 boolean, 2 int, 3 long, 4 float, 5 string, 6 string-set
    class MmkvPrefs @JvmOverloads constructor(
        name: String? = null,
        @Suppress("UNUSED_PARAMETER") mode: Int = Context.MODE_PRIVATE,
        multiProcessMMKV: String? = null,
        cryptKey: String? = null
    ) : SPProxy(name, mode) {
        /**
         * The MMKV mode comes from config.mmkvMode at construction time and not from the mode
         * constructor argument; this.mode below names this property, not the parameter.
         */
        val mode: Int = config.mmkvMode
        /**
         * A null or empty name opens MMKV's default instance, and any other name opens an instance
         * of that ID with the remaining arguments; a null result throws IllegalStateException,
         * which createProxy catches and turns into a SystemPrefsProxy.
         */
        val mmkv = if (name == null || name.isEmpty()) {
            MMKV.defaultMMKV(this.mode, multiProcessMMKV)
                ?: throw IllegalStateException("Required value was null.")
        } else {
            MMKV.mmkvWithID(name, this.mode, multiProcessMMKV, cryptKey)
                ?: throw IllegalStateException("Required value was null.")
        }

        /**
         * proxy returns whatever this holds; it starts as the MMKV instance, which itself
         * implements SharedPreferences, so contains is answered by MMKV.
         */
        var preferences: SharedPreferences = mmkv

        init {
            mmkv.mmapID()
        }

        override val proxy: SharedPreferences
            get() = preferences

        /**
         * Clears MMKV at once; nothing waits for apply or commit.
         */
        override fun clear(): SharedPreferences.Editor {
            mmkv.clear()
            return this
        }

        /**
         * Writes header type 4 and then the float as four big-endian bytes; encode stores the
         * array immediately, and the editor returned is this store.
         */
        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            mmkv.encode(
                key,
                ByteArrayOutputStream().use {
                    DataOutputStream(it).use { os ->
                        BinaryValueDecoder.header.writeHeader(4, os)
                        os.writeFloat(value)
                    }
                    // toByteArray runs after the inner use block has closed, and so flushed, the
                    // DataOutputStream; closing a ByteArrayOutputStream leaves it readable.
                    it.toByteArray()
                }
            )
            return this
        }

        /**
         * Header type 2 followed by four big-endian bytes; for example putInt("n", 1) stores the
         * header and then 00 00 00 01.
         */
        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            mmkv.encode(
                key,
                ByteArrayOutputStream().use {
                    DataOutputStream(it).use { os ->
                        BinaryValueDecoder.header.writeHeader(2, os)
                        os.writeInt(value)
                    }
                    it.toByteArray()
                }
            )
            return this
        }

        /**
         * Header type 3 followed by the long as eight big-endian bytes.
         */
        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            mmkv.encode(
                key,
                ByteArrayOutputStream().use {
                    DataOutputStream(it).use { os ->
                        BinaryValueDecoder.header.writeHeader(3, os)
                        os.writeLong(value)
                    }
                    it.toByteArray()
                }
            )
            return this
        }

        /**
         * Header type 1 followed by one byte: 1 for true, 0 for false.
         */
        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            mmkv.encode(
                key,
                ByteArrayOutputStream().use {
                    DataOutputStream(it).use { os ->
                        BinaryValueDecoder.header.writeHeader(1, os)
                        os.writeBoolean(value)
                    }
                    it.toByteArray()
                }
            )
            return this
        }

        /**
         * A null value goes to encode as-is without a header. Otherwise writeUTF stores a two-byte
         * length and modified UTF-8, and it throws UTFDataFormatException when the encoded form
         * exceeds 65535 bytes.
         */
        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            mmkv.encode(
                key,
                if (value == null) null else {
                    ByteArrayOutputStream().use {
                        DataOutputStream(it).use { os ->
                            BinaryValueDecoder.header.writeHeader(5, os)
                            os.writeUTF(value)
                        }
                        it.toByteArray()
                    }
                }
            )
            return this
        }

        /**
         * Layout is header 6, a four-byte count, then each element through writeUTF in the set's
         * iteration order; for example {"a","b"} becomes header, 00 00 00 02, 00 01 'a', 00 01
         * 'b'.
         */
        override fun putStringSet(key: String, vals: MutableSet<String>?): SharedPreferences.Editor {
            mmkv.encode(
                key,
                if (vals == null) null else {
                    ByteArrayOutputStream().use {
                        DataOutputStream(it).use { os ->
                            BinaryValueDecoder.header.writeHeader(6, os)
                            os.writeInt(vals.size)
                            for (item in vals) os.writeUTF(item)
                        }
                        it.toByteArray()
                    }
                }
            )
            return this
        }

        /**
         * Reads the raw bytes and decodes them into a (type, value) pair; defValue comes back when
         * the key is absent, decoding yields null, the tag is not 4, or the value is not a Float.
         */
        override fun getFloat(key: String, defValue: Float): Float {
            return mmkv.decodeBytes(key, null)
                ?.let { BinaryValueDecoder.decode(it) }
                ?.let {
                if (it.first != 4) {
                    // The listener has the first say, and a true answer suppresses the error. A
                    // null listener or a false answer leads to an exception when
                    // throwOnTypeMismatch is set, and otherwise to an error log. For example, a
                    // key written by putInt has tag 2 here; the default listener removes it and
                    // defValue is returned.
                    if (config.typeMismatchListener?.onTypeMismatch(
                            this, key,
                            4, it.first
                        ) != true
                    ) {
                        val errMsg = "Type does not match. " +
                                "request 4, but find ${it.first}"
                        if (config.throwOnTypeMismatch) throw IllegalStateException(errMsg)
                        else config.logger?.log(android.util.Log.ERROR, "SP", errMsg)
                    }
                    // The mismatched value is never returned; this null makes the elvis below fall
                    // back to defValue.
                    null
                } else {
                    it.second as? Float
                }
            } ?: defValue
        }

        /**
         * Same flow as getFloat, with tag 2; a tag-2 value that does not decode to an Int also
         * yields defValue.
         */
        override fun getInt(key: String, defValue: Int): Int {
            return mmkv.decodeBytes(key, null)
                ?.let { BinaryValueDecoder.decode(it) }
                ?.let {
                    if (it.first != 2) {
                        if (config.typeMismatchListener?.onTypeMismatch(
                                this, key,
                                2, it.first
                            ) != true
                        ) {
                            val errMsg = "Type does not match. " +
                                    "request 2, but find ${it.first}"
                            if (config.throwOnTypeMismatch) throw IllegalStateException(errMsg)
                            else config.logger?.log(android.util.Log.ERROR, "SP", errMsg)
                        }
                        null
                    } else {
                        it.second as? Int
                    }
                } ?: defValue
        }

        /**
         * Same flow with tag 3; only a decoded Long is returned, so an Int stored under another
         * tag never widens into a long here.
         */
        override fun getLong(key: String, defValue: Long): Long {
            return mmkv.decodeBytes(key, null)
                ?.let { BinaryValueDecoder.decode(it) }
                ?.let {
                    if (it.first != 3) {
                        if (config.typeMismatchListener?.onTypeMismatch(
                                this, key,
                                3, it.first
                            ) != true
                        ) {
                            val errMsg = "Type does not match. " +
                                    "request 3, but find ${it.first}"
                            if (config.throwOnTypeMismatch) throw IllegalStateException(errMsg)
                            else config.logger?.log(android.util.Log.ERROR, "SP", errMsg)
                        }
                        null
                    } else {
                        it.second as? Long
                    }
                } ?: defValue
        }

        /**
         * Expects tag 6; the decoded set is returned only if it is also a MutableSet, otherwise
         * defValues. The set handed back is whatever the decoder built, with no copy made here.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
            return mmkv.decodeBytes(key, null)
                ?.let { BinaryValueDecoder.decode(it) }
                ?.let {
                    if (it.first != 6) {
                        if (config.typeMismatchListener?.onTypeMismatch(
                                this, key,
                                6, it.first
                            ) != true
                        ) {
                            val errMsg = "Type does not match. " +
                                    "request 6, but find ${it.first}"
                            if (config.throwOnTypeMismatch) throw IllegalStateException(errMsg)
                            else config.logger?.log(android.util.Log.ERROR, "SP", errMsg)
                        }
                        null
                    } else {
                        it.second as? Set<String>
                    }
                } as? MutableSet<String> ?: defValues
        }

        /**
         * Expects tag 5; the mismatch branch's null and any non-String value both fall through the
         * as? String cast to defValue.
         */
        override fun getString(key: String, defValue: String?): String? {
            return mmkv.decodeBytes(key, null)
                ?.let { BinaryValueDecoder.decode(it) }
                ?.let {
                    if (it.first != 5) {
                        if (config.typeMismatchListener?.onTypeMismatch(
                                this, key,
                                5, it.first
                            ) != true
                        ) {
                            val errMsg = "Type does not match. " +
                            "request 5, but find ${it.first}"
                            if (config.throwOnTypeMismatch) throw IllegalStateException(errMsg)
                            else config.logger?.log(android.util.Log.ERROR, "SP", errMsg)
                        }
                        null
                    } else {
                        it.second
                    }
                } as? String ?: defValue
        }

        /**
         * Expects tag 1; a missing key, a mismatch or a non-Boolean value all give defValue.
         */
        override fun getBoolean(key: String, defValue: Boolean): Boolean {
            return mmkv.decodeBytes(key, null)
                ?.let { BinaryValueDecoder.decode(it) }
                ?.let {
                    if (it.first != 1) {
                        if (config.typeMismatchListener?.onTypeMismatch(
                                this, key,
                                1, it.first
                            ) != true
                        ) {
                            val errMsg = "Type does not match. " +
                            "request 1, but find ${it.first}"
                            if (config.throwOnTypeMismatch) throw IllegalStateException(errMsg)
                            else config.logger?.log(android.util.Log.ERROR, "SP", errMsg)
                        }
                        null
                    } else {
                        it.second as? Boolean
                    }
                } ?: defValue
        }

        /**
         * The store is its own editor; puts have already written to MMKV, so the returned object
         * keeps no separate buffer.
         */
        override fun edit(): SharedPreferences.Editor {
            return this
        }

        /**
         * Calls MMKV's apply and always reports true, whatever that call did.
         */
        override fun commit(): Boolean {
            mmkv.apply()
            return true
        }

        override fun apply() {
            mmkv.apply()
        }

        override fun remove(key: String): SharedPreferences.Editor {
            mmkv.remove(key)
            return this
        }

        /**
         * Unregistering null first purges entries whose listener has been collected. A store
         * without a name, including the default store, keeps no listeners. A listener already
         * present is matched by referent and not added twice, because WeakReference keys compare
         * by identity and a new reference would never equal an old one.
         */
        override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {
            unregisterOnSharedPreferenceChangeListener(null)
            val mmapID = name ?: return
            if (l != null) {
                val listeners = listenerMap.getOrPut(mmapID) {
                    ConcurrentHashMap<
                            WeakReference<SharedPreferences.OnSharedPreferenceChangeListener>,
                            WeakReference<PrefsBase>>()
                }
                if (listeners.entries.filter { it.key.get() == l }.isEmpty()) {
                    listeners[WeakReference(l)] = WeakReference(this)
                }
            }
        }

        /**
         * Removes the entries for this listener plus any whose listener was collected; the
         * matching keys are gathered into a list before any removal.
         */
        override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {
            val mmapID = name ?: return
            listenerMap[mmapID]?.entries?.filter {
                it.key.get() == l || it.key.get() == null
            }?.map { it.key }?.forEach { listenerMap[mmapID]?.remove(it) }
        }

        /**
         * Dispatches each entry on its runtime type; null values and values of other types are
         * skipped silently. Set entries must hold Strings, because the cast is unchecked and a
         * non-String element throws ClassCastException when putStringSet iterates it.
         */
        override fun putAll(kvs: Map<String, *>) {
            for ((key, value) in kvs) {
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is String -> putString(key, value)
                    is Set<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        putStringSet(key, value as MutableSet<String>?)
                    }
                }
            }
        }

        /**
         * super.contains asks proxy, which is preferences, so it answers from the MMKV instance
         * unless preferences was reassigned.
         */
        override fun contains(key: String): Boolean {
            return super.contains(key)
        }

        /**
         * Builds a new map in the order allKeys returns, decoding every value; a key whose bytes
         * are missing or undecodable maps to null. A store with no keys yields an empty HashMap.
         */
        override fun getAll(): MutableMap<String, *> {
            val keys = mmkv.allKeys()
            if (keys == null || keys.isEmpty()) return HashMap<String, Any?>()
            return keys.associateTo(LinkedHashMap<String, Any?>(keys.size)) {
                it to mmkv.decodeBytes(it, null)
                    ?.let { bin -> BinaryValueDecoder.decode(bin)?.second }
            }
        }
    }

    /**
     * Forwards to a platform SharedPreferences. Each put, remove and clear opens its own editor
     * and applies it at once, while edit() hands out a wrapper around a new platform editor whose
     * changes land only when the caller applies or commits that wrapper.
     */
    class SystemPrefsProxy(
        name: String?, mode: Int,
        proxy: SharedPreferences,
    ) : SPProxy(name, mode) {
        /**
         * proxy returns whatever this holds, so reads, contains and listener registration all
         * follow it.
         */
        var systemPrefs: SharedPreferences = proxy

        /**
         * Delegates every Editor call to the wrapped platform editor.
         */
        class SystemEditor(
            val edit: SharedPreferences.Editor
        ) : SharedPreferences.Editor by edit

        override val proxy: SharedPreferences
            get() = systemPrefs

        override fun edit(): SharedPreferences.Editor {
            return SystemEditor(systemPrefs.edit())
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            systemPrefs.edit().putFloat(key, value).apply()
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            systemPrefs.edit().putInt(key, value).apply()
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            systemPrefs.edit().putLong(key, value).apply()
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            systemPrefs.edit().clear().apply()
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            systemPrefs.edit().putBoolean(key, value).apply()
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            systemPrefs.edit().putString(key, value).apply()
            return this
        }

        override fun putStringSet(key: String, vals: MutableSet<String>?): SharedPreferences.Editor {
            systemPrefs.edit().putStringSet(key, vals).apply()
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            systemPrefs.edit().remove(key).apply()
            return this
        }
    }

    /**
     * Runs on the sp_handler_thread looper. For what 1 it snapshots the listeners registered under
     * the ID with toList, skips collected ones, and calls each live listener with the store that
     * registered it; if that store was collected, a store reopened through openPreferences with
     * mode 0 is passed instead. The key passed is always the empty string, and every message is
     * reported as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                val mmapID = msg.obj as? String
                if (mmapID != null) {
                    listenerMap[mmapID]?.entries?.toList()?.forEach { entry ->
                        val listener = entry.key.get()
                        if (listener != null) {
                            val sp = entry.value.get()
                                ?: openPreferences(context, mmapID, 0, null, null) as SPProxy
                            listener.onSharedPreferenceChanged(sp, "")
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Started during object initialization; its looper backs handler, so listener callbacks run on
     * this thread.
     */
    val handlerThread: HandlerThread = HandlerThread("sp_handler_thread").also { it.start() }

    val handler: Handler = Handler(this.handlerThread.looper, this)

    /**
     * Default mismatch policy: logs through config.logger when one is set, removes the key from
     * the store that read it, and returns true so the caller neither throws nor logs again. On
     * MmkvPrefs the removal takes effect at once; on the base class it is only queued in the
     * cached editor.
     */
    override fun onTypeMismatch(sp: PrefsBase, key: String, requestType: Int, actualType: Int): Boolean {
        config.logger?.log(
            android.util.Log.ERROR, "SP",
            "\"$key\" Type does not match. request $requestType, but find $actualType"
        )
        sp.remove(key)
        return true
    }

    /**
     * Held weakly so the default store can be collected; getDefaultProxy rebuilds it on demand.
     */
    @JvmField
    var defaultProxy: WeakReference<MmkvPrefs>? = null

    /**
     * 仅仅限本进程缓存
     */
    @JvmField
    val proxyCache: LinkedHashMap<String, WeakReference<PrefsBase>> = LinkedHashMap()

    /**
     * Names listed here bypass MMKV in createProxy even when MMKV is enabled; membership is
     * checked only when a store is created, never for ones already cached.
     */
    @JvmField
    var systemOnlyNames = HashSet<String>()

    /**
     * WeakReference不参与equals和hashCode计算
     */
    @JvmField
    val listenerMap = ConcurrentHashMap<String, ConcurrentHashMap<
            WeakReference<SharedPreferences.OnSharedPreferenceChangeListener>, WeakReference<PrefsBase>>>()

    /**
     * Returns the live default store or builds a new MmkvPrefs with no name, which opens MMKV's
     * default instance; that store is not entered in proxyCache.
     */
    fun getDefaultProxy(): PrefsBase {
        checkInitialized()
        return defaultProxy?.get() ?: run {
            val temp = MmkvPrefs()
            defaultProxy = WeakReference(temp)
            temp
        }
    }

    /**
     * Writes to the default store, then commits; on MmkvPrefs the value has already reached MMKV
     * before commit runs.
     */
    fun putBoolean(key: String, value: Boolean) {
        val sp = getDefaultProxy()
        sp.putBoolean(key, value)
        sp.commit()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return getDefaultProxy().getBoolean(key, defValue)
    }

    fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return getDefaultProxy().getStringSet(key, defValues)
    }

    /**
     * Chooses the backing for a named store and caches the result under name, mode and crypt key.
     * The system path is taken when MMKV is disabled or the name is system-only; otherwise an
     * MmkvPrefs is built, and any exception while building or migrating falls back to a
     * SystemPrefsProxy over the platform store.
     */
    fun createProxy(
        name: String,
        mode: Int = Context.MODE_PRIVATE,
        multiProcessMMKV: String? = null,
        cryptKey: String? = null,
        getSystemSP : SystemPrefsProvider
    ) : PrefsBase {
        checkInitialized()
        return (if (!config.mmkvEnabled || systemOnlyNames.contains(name)) {
            val systemPrefs: SharedPreferences = getSystemSP.get()
            SystemPrefsProxy(name, mode, systemPrefs)
        } else {
            try {
                MmkvPrefs(name, mode, multiProcessMMKV, cryptKey).also { proxy ->
                    if (config.migrateFromSystem) {
                        // The file is looked up as shared_prefs/<name>.xml under the directory
                        // getDataDirectory returns; for example, name "user" gives
                        // shared_prefs/user.xml.
                        val file = File(getDataDirectory(context), "shared_prefs/$name.xml")
                        if (file.exists()) {
                            val systemPrefs = getSystemSP.get()
                            proxy.mmkv.importFromSharedPreferences(systemPrefs)
                            // deleteSharedPreferences exists from API 24 (N); earlier releases
                            // delete the XML file directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                context.deleteSharedPreferences(name)
                            } else {
                                file.delete()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                val systemPrefs = getSystemSP.get()
                SystemPrefsProxy(name, mode, systemPrefs)
            }
        }).also {
            // Caching happens on every path, the fallback included, so the next openPreferences
            // with the same triple returns this instance while it is still reachable.
            cacheProxy(name, mode, cryptKey, it)
        }
    }

    /**
     * Checks the cache first. On a miss, the platform store is fetched from the context and
     * returned as-is if it is already a PrefsBase; otherwise it goes to createProxy as the
     * fallback and migration source. multiProcessMMKV is not part of the cache key, so calls
     * differing only in it share one instance.
     */
    @JvmStatic
    fun openPreferences(
        context: Context,
        name: String,
        mode: Int = Context.MODE_PRIVATE,
        multiProcessMMKV: String? = null,
        cryptKey: String? = null
    ): PrefsBase {
        checkInitialized()
        return (cacheProxy(name, mode, cryptKey, null) ?: run {
            val systemPrefs = context.getSharedPreferences(name, mode)
            (systemPrefs as? PrefsBase) ?: createProxy(name, mode, multiProcessMMKV, cryptKey,
                object : SystemPrefsProvider {
                    override fun get(): SharedPreferences = systemPrefs
                })
        })
    }

    /**
     * AppEnvironment.appContext must be set; the !! throws NullPointerException otherwise.
     */
    @JvmStatic
    fun openPreferencesFromApp(
        name: String,
        mode: Int = Context.MODE_PRIVATE,
        multiProcessMMKV: String? = null,
        cryptKey: String? = null
    ): PrefsBase = openPreferences(AppEnvironment.appContext!!, name, mode, multiProcessMMKV, cryptKey)

    /**
     * Serves as both lookup and store: it returns the instance weakly cached under the key, or
     * null if absent or collected, and afterwards replaces the entry when value is non-null. For
     * example, name "user", mode 0 and no crypt key give the key "user__@__0__@__null"; collected
     * entries stay in the map until overwritten.
     */
    fun cacheProxy(name: String?, mode: Int,
                   cryptKey: String?, value: PrefsBase?): PrefsBase? {
        val key = "${name}__@__${mode}__@__${cryptKey}"
        return (proxyCache[key]?.get()).also {
            if (value != null) {
                proxyCache[key] = WeakReference(value)
            }
        }
    }

    /**
     * The cast throws ClassCastException when openPreferences returns a PrefsBase that is not an
     * SPProxy, as happens when the context's own getSharedPreferences already returns one.
     */
    fun openProxy(
        context: Context,
        name: String,
        mode: Int
    ): SPProxy {
        return openPreferences(context, name, mode, null, null) as SPProxy
    }

    /**
     * Requires AppEnvironment.appContext to be set, like openPreferencesFromApp.
     */
    fun openProxyFromApp(
        name: String,
        mode: Int
    ): SPProxy = openProxy(AppEnvironment.appContext!!, name, mode)

    /** The store of this name, opened through the app's context. */
    fun openPrefs(name: String): PrefsBase = openPreferences(context, name)

    /** This object, for callers that reach it as a singleton field. */
    @JvmField
    val instance: PrefsManager = this

    /** This object, for callers that reach it through a getter. */
    fun getInstance(): PrefsManager = this

    /** Same as openProxyFromApp. */
    fun openProxy(name: String, mode: Int): SPProxy = openProxyFromApp(name, mode)

    /** Same as openProxyFromApp. */
    fun prefs(name: String, mode: Int): SPProxy = openProxyFromApp(name, mode)

    /** Same as openProxyFromApp. */
    fun preferences(name: String, mode: Int): SPProxy = openProxyFromApp(name, mode)

    /** Same as openProxyFromApp. */
    fun get(name: String, mode: Int): SPProxy = openProxyFromApp(name, mode)

    /** Same as openProxyFromApp. */
    fun getPrefs(name: String, mode: Int): SPProxy = openProxyFromApp(name, mode)

    /** Same as openProxyFromApp. */
    fun getPreferences(name: String, mode: Int): SPProxy = openProxyFromApp(name, mode)

    /** Same as openProxyFromApp. */
    fun getSharedPrefs(name: String, mode: Int): SPProxy = openProxyFromApp(name, mode)

    /** Same as putBoolean: writes to the default store and commits at once. */
    fun putBoolean2(key: String, value: Boolean) = putBoolean(key, value)

    /** Same as getBoolean: reads the default store. */
    fun getBoolean2(key: String, defValue: Boolean): Boolean = getBoolean(key, defValue)

    /** Editor type returned by edit(). */
    interface Editor : SharedPreferences.Editor

    /** Forwards every call to the editor of the default store. */
    class EditorImpl(val editor: SharedPreferences.Editor) : Editor, SharedPreferences.Editor by editor

    /** An editor over the default store; its puts take effect as the store's own puts do. */
    fun edit(): Editor = EditorImpl(getDefaultProxy().edit())
}
