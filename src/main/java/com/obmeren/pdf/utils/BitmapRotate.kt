/*
 * Rotates a bitmap a quarter turn and saves it in its source image's folder, reporting any failure
 * as an empty path.
 */
package com.obmeren.pdf.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.File

/**
 * Turns the bitmap a quarter clockwise and writes the result as a PNG into the folder of [path]
 * (the picture it was read from), under a new name so that a viewer showing [path] reloads.
 * Returns the new file's path, or "" when nothing could be written.
 */
fun Bitmap.rotate90AndSave(path: String): String {
    // A bare file name has no parent folder, so nothing is written.
    val dir = File(path).parentFile ?: return ""
    val rotated = try {
        Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(90f) }, true)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
    val saved = rotated.saveToDir(dir.absolutePath, Bitmap.CompressFormat.PNG)
    // length() is 0 for a file that was never written, so that also counts as a failure.
    return if (File(saved).length() > 0) saved else ""
}
