/*
 * Room's concrete database: it creates and checks the three tables PdfEntity, FileSys and
 * Signature, builds each DAO lazily, and can wipe all rows. createOpenHelper passes a delegate
 * that SQLite opening drives: createAllTables on a fresh file, onPreMigrate and then migrations on
 * an older file, then onValidateSchema, then onOpen. The three DAO getters share one pattern, a
 * volatile cache filled once under the database lock. The invalidation tracker watches the same
 * three tables, so observers hear about writes to any of them.
 */
package com.obmeren.pdf.function.pdf;

import android.content.Context;

import androidx.room.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import unnamed.EmptyInterface;
import unnamed.FileSysDao;
import unnamed.FileSysDaoImpl;
import unnamed.PdfDaoImpl;
import unnamed.SignatureDaoImpl;
import unnamed.UserDao;

public final class AppDatabase_Impl extends AppDatabase {
    public static final int version = 0;
    /**
     * Volatile so that a DAO published inside the synchronized block is seen fully built by
     * threads that read it without the lock. The field named fileSysDao caches the object that
     * signatureDao() returns.
     */
    public volatile UserDao fileSysDao;
    public volatile FileSysDao pdfEntityDao;
    public volatile EmptyInterface signatureDao;

    @Override // com.obmeren.pdf.function.pdf.AppDatabase
    public FileSysDao fileSysDao() {
        FileSysDao _pdfEntityDao;
        if (this.pdfEntityDao != null) {
            return this.pdfEntityDao;
        }
        synchronized (this) {
            if (this.pdfEntityDao == null) {
                this.pdfEntityDao = new FileSysDaoImpl(this);
            }
            _pdfEntityDao = this.pdfEntityDao;
        }
        return _pdfEntityDao;
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 4
        RoomOpenHelper openHelperDelegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Unlike the other two tables, this id lacks NOT NULL, which is why the check
                // below expects notNull false for it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PdfEntity` (`file_type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `configPath` TEXT NOT NULL)");
                SupportSQLiteDatabase wrapper = db;
                wrapper.execSQL("CREATE TABLE IF NOT EXISTS `FileSys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `doc_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `parent` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL)");
                wrapper.execSQL("CREATE TABLE IF NOT EXISTS `Signature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `save_path` TEXT NOT NULL, `create_time` INTEGER NOT NULL)");
                // Room's bookkeeping row with id 42 stores the identity hash, and the open helper
                // reads it back on later opens to tell whether the schema has changed.
                wrapper.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                wrapper.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b3ccaad5f3568976a0d619e4a32a955')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                SupportSQLiteDatabase wrapper = db;
                wrapper.execSQL("DROP TABLE IF EXISTS `PdfEntity`");
                wrapper.execSQL("DROP TABLE IF EXISTS `FileSys`");
                wrapper.execSQL("DROP TABLE IF EXISTS `Signature`");
                // Each registered callback is only checked for null here. A null entry throws a
                // NullPointerException, and none of the callbacks is invoked.
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle and invalidation tracker are set up before callbacks' onOpen runs, so
                // a callback that uses this database finds them ready.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's full-text sync triggers are dropped before migration statements run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, type, notNull, primary-key position (0 when the
                // column is not in the key), default value and how the column was created. For
                // example, PdfEntity's id gives notNull false and position 1.
                HashMap<String, TableInfo.Column> _columnsPdfEntity = new HashMap<>(3);
                _columnsPdfEntity.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, 1));
                _columnsPdfEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsPdfEntity.put("configPath", new TableInfo.Column("configPath", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPdfEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPdfEntity = new HashSet<>(0);
                TableInfo _infoPdfEntity = new TableInfo("PdfEntity", _columnsPdfEntity, _foreignKeysPdfEntity, _indicesPdfEntity);
                // Reads the table as it actually exists in the file. On a mismatch the result
                // holds both descriptions, and the open helper turns a false result into an
                // IllegalStateException.
                TableInfo _existingPdfEntity = TableInfo.read(db, "PdfEntity");
                if (!_infoPdfEntity.equals(_existingPdfEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PdfEntity(com.obmeren.pdf.function.pdf.table.PdfEntity).\n Expected:\n" + _infoPdfEntity + "\n Found:\n" + _existingPdfEntity);
                }
                HashMap<String, TableInfo.Column> _columnsFileSys = new HashMap<>(8);
                _columnsFileSys.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFileSys.put("doc_id", new TableInfo.Column("doc_id", "INTEGER", true, 0, null, 1));
                _columnsFileSys.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsFileSys.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                _columnsFileSys.put("parent", new TableInfo.Column("parent", "TEXT", true, 0, null, 1));
                _columnsFileSys.put("parent_path", new TableInfo.Column("parent_path", "TEXT", true, 0, null, 1));
                _columnsFileSys.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsFileSys.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFileSys = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFileSys = new HashSet<>(0);
                TableInfo _infoFileSys = new TableInfo("FileSys", _columnsFileSys, _foreignKeysFileSys, _indicesFileSys);
                TableInfo _existingFileSys = TableInfo.read(db, "FileSys");
                if (!_infoFileSys.equals(_existingFileSys)) {
                    return new RoomOpenHelper.ValidationResult(false, "FileSys(com.obmeren.pdf.function.pdf.table.FileSys).\n Expected:\n" + _infoFileSys + "\n Found:\n" + _existingFileSys);
                }
                HashMap<String, TableInfo.Column> _columnsSignature = new HashMap<>(3);
                _columnsSignature.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSignature.put("save_path", new TableInfo.Column("save_path", "TEXT", true, 0, null, 1));
                _columnsSignature.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSignature = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSignature = new HashSet<>(0);
                TableInfo _infoSignature = new TableInfo("Signature", _columnsSignature, _foreignKeysSignature, _indicesSignature);
                TableInfo _existingSignature = TableInfo.read(db, "Signature");
                if (!_infoSignature.equals(_existingSignature)) {
                    return new RoomOpenHelper.ValidationResult(false, "Signature(com.obmeren.pdf.function.pdf.table.SignatureEntity).\n Expected:\n" + _infoSignature + "\n Found:\n" + _existingSignature);
                }
                // Reached only when all three tables match in columns, foreign keys (none) and
                // indices (none).
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2b3ccaad5f3568976a0d619e4a32a955", "70a880950b3182b6fe3cd505d84bc281");
        Context context = configuration.context;
        String str = configuration.name;
        // Checked here, before the SQLite configuration is built from it.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // noBackupDirectory(false) keeps the file in the normal database location, and the factory
        // from the Room configuration supplies the SQLite helper.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(openHelperDelegate).noBackupDirectory(false).build());
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow or view tables. A write to any of the three named
        // tables notifies observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "PdfEntity", "FileSys", "Signature");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed in the
        // builder.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit or roll back together.
            super.beginTransaction();
            db.execSQL("DELETE FROM `PdfEntity`");
            db.execSQL("DELETE FROM `FileSys`");
            db.execSQL("DELETE FROM `Signature`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full write-ahead-log checkpoint moves the deleted pages into the main file before
            // VACUUM shrinks it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when this is called within an outer
            // transaction the file is left unshrunk.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.obmeren.pdf.function.pdf.AppDatabase
    public UserDao signatureDao() {
        UserDao _fileSysDao;
        if (this.fileSysDao != null) {
            return this.fileSysDao;
        }
        synchronized (this) {
            if (this.fileSysDao == null) {
                this.fileSysDao = new SignatureDaoImpl(this);
            }
            _fileSysDao = this.fileSysDao;
        }
        return _fileSysDao;
    }

    @Override // com.obmeren.pdf.function.pdf.AppDatabase
    public EmptyInterface pdfEntityDao() {
        EmptyInterface _signatureDao;
        if (this.signatureDao != null) {
            return this.signatureDao;
        }
        synchronized (this) {
            if (this.signatureDao == null) {
                this.signatureDao = new PdfDaoImpl(this);
            }
            _signatureDao = this.signatureDao;
        }
        return _signatureDao;
    }
}
