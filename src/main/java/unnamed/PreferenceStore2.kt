/*
 * A thin typed layer over one SharedPreferences: reads pass the caller's default through
 * unchanged, and the only write is an int.
 */
package unnamed

import android.content.SharedPreferences

/**
 * Typed reads and single-value writes over the opened store [prefs], named [name]. [cryptKey] is
 * the key the store was opened with, if any. Each put is applied at once.
 */
class PreferenceStore2 @JvmOverloads constructor(
    val prefs: SharedPreferences,
    val name: String,
    val cryptKey: String? = null
) {
    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putInt(key: String, value: Int) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value, but a failed disk write is not reported.
        prefs.edit().putInt(key, value).apply()
    }
}
