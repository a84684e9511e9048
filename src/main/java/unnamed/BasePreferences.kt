/*
 * Adapts a SharedPreferences for subclasses. Every read method forwards to whatever getPreferences
 * returns at that call. The Editor half and listener registration are left for subclasses to
 * implement, so one object serves as both reader and writer.
 */
package unnamed

import android.content.SharedPreferences

/**
 * A store that is its own editor and reads from [getPreferences]; subclasses write.
 */
abstract class BasePreferences(val name: String) : SharedPreferences, SharedPreferences.Editor {
    /**
     * Called on every read, so a subclass may return a different store over time.
     */
    abstract fun getPreferences(): SharedPreferences

    override fun contains(key: String): Boolean = getPreferences().contains(key)

    override fun getBoolean(key: String, defValue: Boolean): Boolean = getPreferences().getBoolean(key, defValue)

    override fun getFloat(key: String, defValue: Float): Float = getPreferences().getFloat(key, defValue)

    override fun getInt(key: String, defValue: Int): Int = getPreferences().getInt(key, defValue)

    override fun getLong(key: String, defValue: Long): Long = getPreferences().getLong(key, defValue)

    override fun getString(key: String, defValue: String?): String? = getPreferences().getString(key, defValue)

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        getPreferences().getStringSet(key, defValues)
}
