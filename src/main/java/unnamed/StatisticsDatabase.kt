/*
 * Keeps a lazily opened SQLite store of upload batches. The helper is built on first use, and
 * insert and markFailed add rows whose data column holds the entry's recordsJson() text.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The statistics batches waiting for upload, one row per queued ActionEntry; StatisticsUploader
 * reads, merges and deletes them when it uploads.
 */
object StatisticsDatabase {

    private class Helper(val context: Context) : SQLiteOpenHelper(context, "ft_statistics.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE statistics (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, " +
                    "packageName TEXT NOT NULL, versionName TEXT NOT NULL, versionCode INTEGER NOT NULL, " +
                    "protocol INTEGER NOT NULL, data TEXT NOT NULL)"
            )
        }

        /**
         * The schema has only version 1, so an upgrade changes nothing.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private var openHelper: Helper? = null

    /** The store of the app's current context (one for the life of the process). */
    private val helper: SQLiteOpenHelper
        @Synchronized get() {
            val context = AppEnvironment.appContext!!
            // A new helper is made whenever the app context is a different object. The getter is
            // synchronized, so two threads never build two helpers at once. A null appContext
            // throws.
            return openHelper?.takeIf { it.context === context } ?: Helper(context).also { openHelper = it }
        }

    @JvmStatic
    val readDb: SQLiteDatabase get() = helper.readableDatabase

    @JvmStatic
    val writeDb: SQLiteDatabase get() = helper.writableDatabase

    /** Stores [entry]'s records as a new row and gives [entry] its row id. */
    @JvmStatic
    fun insert(entry: ActionEntry) {
        val values = ContentValues().apply {
            put("name", entry.name)
            put("packageName", entry.packageName)
            put("versionName", entry.versionName)
            put("versionCode", entry.versionCode)
            put("protocol", entry.protocol)
            put("data", entry.recordsJson())
        }
        // insert returns -1 on failure, and in that case the entry keeps its old id.
        val id = writeDb.insert("statistics", null, values)
        if (id != -1L) entry.id = id.toInt()
    }

    /** An upload of [entry] failed: its records go back into the store for the next round. */
    @JvmStatic
    fun markFailed(entry: ActionEntry) {
        // The clone gets a null id and ready set to false before insert, so it is stored as a new
        // row with a fresh id.
        val copy = entry.clone().apply { id = null; ready = false }
        insert(copy)
    }
}
