/*
 * Opens the app's single Room database file "pdf-data.db" once, when this class is first loaded,
 * and hands out its three DAOs to the rest of the app. The static block builds the database, and
 * every accessor, static or on Companion, reads that one shared instance when it is called. The
 * app context must be set before anything touches this class.
 */
package com.obmeren.pdf.function.pdf;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EmptyInterface;
import unnamed.FileSysDao;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Migration1;
import unnamed.Migration2;
import unnamed.Migration3;
import unnamed.AppEnvironment;
import unnamed.UserDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Created before the static block runs, so instance is still null at that moment; its methods
     * read instance only when called, after class setup has finished.
     */
    public static final Companion Companion = new Companion(null);
    public static final AppDatabase instance;

    public abstract EmptyInterface pdfEntityDao();

    public abstract FileSysDao fileSysDao();

    public abstract UserDao signatureDao();

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public final EmptyInterface pdfEntityDao() {
            return AppDatabase.instance.pdfEntityDao();
        }

        public final FileSysDao fileSysDao() {
            return AppDatabase.instance.fileSysDao();
        }

        public final UserDao signatureDao() {
            return AppDatabase.instance.signatureDao();
        }

        public final UserDao getUserDao() {
            return AppDatabase.instance.signatureDao();
        }
    }


    // The DAOs under the other names their callers use: one DAO per table.
    public static EmptyInterface getPdfSettingDao() {
        return instance.pdfEntityDao();
    }

    public static EmptyInterface pdfDao() {
        return instance.pdfEntityDao();
    }

    public static FileSysDao fileDao() {
        return instance.fileSysDao();
    }

    public static FileSysDao fileItemDao() {
        return instance.fileSysDao();
    }

    public static FileSysDao documentDao() {
        return instance.fileSysDao();
    }

    public static UserDao userDao() {
        return instance.signatureDao();
    }

    public static UserDao signDao() {
        return instance.signatureDao();
    }

    static {
        // If appContext is still null when the class loads, checkNotNull throws a
        // NullPointerException, class setup fails and this class cannot be used again in the
        // process.
        Context context = AppEnvironment.appContext;
        Intrinsics.checkNotNull(context);
        // The three migrations are tried first. If no chain of them leads from the stored version
        // to the current one, Room drops and recreates every table, so the stored rows are lost.
        Object database = Room.databaseBuilder(context, AppDatabase.class, "pdf-data.db")
                .addMigrations(new Migration1())
                .addMigrations(new Migration2())
                .addMigrations(new Migration3())
                .fallbackToDestructiveMigration()
                .build();
        Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(App\u2026\n                .build()");
        instance = (AppDatabase) database;
    }

    /** The same database under the name some callers use. */
    public static final AppDatabase database = instance;
}
