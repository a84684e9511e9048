/*
 * Creates the "text" table and its two indexes when the database is first opened. The helper keeps
 * the application context when there is one, so it does not hold on to an activity.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database of recognized text: table "text", one row per recognition result (an OCR bean).
 * Columns: id, fmid (the source image's id, ImageSearchParams.computeMid), tjson (the bean as
 * JSON), tipath/tiuri (the recognized image), trpasdq/trurawid (the source image), the search box's
 * corners tsrl, tsrt, tsrr, tsrb (as "x,y", in the order the recognizer looks them up) and ttime.
 */
class TextDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context.applicationContext ?: context, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS text (id INTEGER PRIMARY KEY AUTOINCREMENT, fmid TEXT, " +
                "tjson TEXT, tipath TEXT, tiuri TEXT, trpasdq TEXT, trurawid TEXT, tsrl TEXT, " +
                "tsrt TEXT, tsrr TEXT, tsrb TEXT, ttime INTEGER)"
        )
        // These indexes speed up look-ups of rows by fmid and by tipath.
        db.execSQL("CREATE INDEX IF NOT EXISTS text_fmid ON text (fmid)")
        db.execSQL("CREATE INDEX IF NOT EXISTS text_tipath ON text (tipath)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Every statement uses IF NOT EXISTS, so on upgrade an existing table, its columns and its
        // rows stay as they are.
        onCreate(db)
    }

    companion object {
        const val NAME = "ocr_text.db"
        const val VERSION = 1
    }
}
