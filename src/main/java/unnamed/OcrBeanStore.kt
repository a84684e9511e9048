/*
 * Reads and writes OCR beans as rows of one SQLite table through a single lazily opened helper.
 * Writes serialize on the object's monitor. query returns rows newest first, each mapped through
 * the caller's function. A bean's JSON form, paths and region corners are stored side by side, so
 * rows can be found by path, id or region without parsing the JSON.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

/**
 * The OCR beans (recognition results) in the "text" table of [TextDatabaseHelper]. A bean's
 * imageId is its row id (-1 until it is stored).
 */
object OcrBeanStore {
    /** The columns a bean is read from: id, source id, JSON, recognized image path and uri. */
    @JvmField
    val COLUMNS: Array<String> = arrayOf("id", "fmid", "tjson", "tipath", "tiuri")

    val columns: Array<String>
        get() = COLUMNS

    /** This store, for the callers that reach it through a field. */
    @JvmField
    val store: OcrBeanStore = this

    @Volatile
    private var helper: TextDatabaseHelper? = null

    /**
     * Double-checked creation: the volatile field lets most calls skip the lock, and the second
     * check under the lock keeps two threads from opening two helpers.
     */
    fun helper(context: Context): TextDatabaseHelper =
        helper ?: synchronized(this) { helper ?: TextDatabaseHelper(context).also { helper = it } }

    /** Closes the database; the next call opens it again (for a new app process). */
    @JvmStatic
    fun close() = synchronized(this) {
        helper?.close()
        // Clearing the field makes the next helper() call build a fresh helper.
        helper = null
    }

    private fun values(bean: ImageSearchParams): ContentValues {
        val json = bean.toJson().toString()
        val quad = bean.searchBox
        return ContentValues().apply {
            put("fmid", bean.mid)
            put("tjson", json)
            put("tipath", bean.imagePath)
            put("tiuri", bean.imageUri)
            put("trpasdq", bean.extraSrcPath)
            put("trurawid", bean.extraSrcUri)
            // The four corner columns take left, bottom, top and right in that order.
            // forgetOtherLanguages queries them in the same pairing, so both places must change
            // together.
            put("tsrl", quad.leftPointString())
            put("tsrt", quad.bottomPointString())
            put("tsrr", quad.topPointString())
            put("tsrb", quad.rightPointString())
            put("ttime", bean.time)
        }
    }

    /** Stores [bean] as a new row and returns its id (also set as the bean's imageId). */
    @JvmStatic
    fun insert(context: Context, bean: ImageSearchParams): Int = synchronized(this) {
        // SQLiteDatabase.insert returns -1 on failure, and that value then becomes the bean's
        // imageId.
        val id = helper(context).writableDatabase.insert("text", null, values(bean)).toInt()
        bean.imageId = id
        id
    }

    /** Updates the bean's row, or stores it as a new one when it has none yet. Returns the id. */
    @JvmStatic
    fun save(context: Context, bean: ImageSearchParams): Int = synchronized(this) {
        if (bean.imageId > 0) {
            val updated = helper(context).writableDatabase
                .update("text", values(bean), "id=?", arrayOf(bean.imageId.toString()))
            // Zero updated rows means the row is gone, for example deleted as another language's
            // reading. The bean then falls through to a new insert and gets a new id. An imageId
            // of 0 or -1 goes straight to insert.
            if (updated > 0) return bean.imageId
        }
        insert(context, bean)
    }

    @JvmStatic
    fun saveOcrBean(context: Context, bean: ImageSearchParams): Int = save(context, bean)

    /** The rows matching [selection] (newest first), read by [read]. */
    fun <T> query(context: Context, selection: String, args: Array<String>, read: (Cursor) -> T?): List<T> {
        val result = ArrayList<T>()
        helper(context).readableDatabase
            .query("text", COLUMNS, selection, args, null, null, "id DESC").use { cursor ->
                while (cursor.moveToNext()) read(cursor)?.let { result.add(it) }
            }
        return result
    }

    /** Deletes the rows with these ids. */
    fun delete(context: Context, ids: Collection<Int>) = synchronized(this) {
        val db = helper(context).writableDatabase
        // Runs one delete per id, outside a transaction; an empty collection deletes nothing.
        ids.forEach { db.delete("text", "id=?", arrayOf(it.toString())) }
    }
}
