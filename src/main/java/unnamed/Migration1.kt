/*
 * Adds the document-kind column. NOT NULL DEFAULT 0 lets SQLite fill it on existing rows, so every
 * existing document becomes an image scan.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Schema 1 to 2: documents get their kind (0 = image scan, 1 = OCR keyword document). */
class Migration1 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `PdfEntity` ADD COLUMN `file_type` INTEGER NOT NULL DEFAULT 0")
    }
}
