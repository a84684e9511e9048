/*
 * Deletes the file at the given path when it exists.
 */
package com.obmeren.pdf.function.pdf

import java.io.File

suspend fun deletePictureFile(path: String) {
    val file = File(path)
    if (file.exists()) {
        file.delete()
    }
}
