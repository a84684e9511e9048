/*
 * Creates the folder-tree table empty; no rows are copied into it here.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema 2 to 3: the folder tree. Existing documents are placed in it by migrateOldData() at the
 * app's start.
 */
class Migration2 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets the step run on a database that already has the table. The columns
        // must match the entity exactly, or Room's schema check fails after the migration.
        database.execSQL("CREATE TABLE IF NOT EXISTS `FileSys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `doc_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `parent` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL)")
    }
}
