/*
 * Holds a shared monitor object and the Android/data folder path; the path is computed once from
 * Environment when ExternalStorage is first loaded.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/** Shared external-storage locations and the lock taken while creating folders in them. */
public final class StorageDirs {
    public static final Object lock = new Object();

    public static final class ExternalStorage {
        /** Android/data on the primary external storage, where apps keep their external files. */
        public static final File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
    }
}
