/*
 * Small file helpers that Java can call statically. They cover existence checks, a copy that
 * reports failure as false, recursive delete and the app's external files directories. Each
 * odd-named method just calls the named one with the same arguments.
 */
package com.android.absbase.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException

object FileUtils {

    /** True when [path] is non-empty and names an existing file or directory. */
    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** Same as [isFileExists]. */
    @JvmStatic
    fun ถ(path: String?): Boolean = isFileExists(path)

    /**
     * Copies [srcPath] to [destPath], creating the destination's parent directories. An existing
     * destination is replaced only when [overwrite] is true. Returns false, leaving the
     * destination as it was, when the source is missing or the copy fails.
     */
    @JvmStatic
    fun copyFile(srcPath: String, destPath: String, overwrite: Boolean): Boolean {
        val src = File(srcPath)
        // Only a regular file is copied; a directory or a missing path returns false before
        // anything is written.
        if (!src.isFile) return false
        return try {
            // With overwrite false, an existing target makes copyTo throw
            // FileAlreadyExistsException, which is an IOException, so the result is false.
            src.copyTo(File(destPath), overwrite)
            true
        } catch (e: IOException) {
            false
        }
    }

    /** Same as [copyFile]. */
    @JvmStatic
    fun ว(srcPath: String, destPath: String, overwrite: Boolean): Boolean = copyFile(srcPath, destPath, overwrite)

    /** Deletes [file], and a directory with everything in it. True when nothing is left. */
    @JvmStatic
    fun delete(file: File?): Boolean = file == null || file.deleteRecursively()

    /** True when external storage is mounted for reading and writing. */
    @JvmStatic
    fun isExternalStorageWritable(): Boolean =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /** Same as [isExternalStorageWritable]: files can be kept on external storage. */
    @JvmStatic
    fun hasExternalStorage(): Boolean = isExternalStorageWritable()

    object ExternalStorage {
        /**
         * The app's directory [name] on external storage (Android/data/<package>/files/[name]),
         * created when missing; null when external storage is not available. With [noMedia] an
         * empty ".nomedia" file is put in it so the media scanner skips it.
         */
        @JvmStatic
        fun getDir(context: Context, name: String, noMedia: Boolean): File? {
            // getExternalFilesDir returns null when shared storage is not available, and that null
            // is passed on.
            val dir = context.getExternalFilesDir(name) ?: return null
            if (!dir.isDirectory && !dir.mkdirs()) return null
            if (noMedia) {
                try {
                    // createNewFile returns false without changing anything when the marker
                    // already exists, so repeat calls do no harm; a failure to create it is
                    // ignored and the directory is still returned.
                    File(dir, ".nomedia").createNewFile()
                } catch (e: IOException) {
                }
            }
            return dir
        }
    }
}
