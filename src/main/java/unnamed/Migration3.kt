/*
 * Creates the signature table empty; existing tables are left untouched.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Schema 3 to 4: saved handwritten signatures. */
class Migration3 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Room validates the table after migrating, so its names, types and NOT NULL flags must
        // match the entity.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Signature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `save_path` TEXT NOT NULL, `create_time` INTEGER NOT NULL)")
    }
}
