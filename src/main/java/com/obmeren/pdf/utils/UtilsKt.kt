/*
 * Holds the app's shared helpers, covering dp-to-pixel conversion, the soft keyboard, the
 * clipboard, file creation and deletion, time-stamped names, saving and rotating bitmaps, and
 * checking a four-point crop region. Bitmaps are written to files named by the current millisecond
 * with no extension, under PdfManager.dataDirPath or a given directory, after a .nomedia file is
 * created there. A rotation keeps an Exif-tagged copy of the source file on SDK 28 and below, and
 * writes the turned bitmap on newer systems. The top-level rotateMap is filled once, when this
 * file's class first loads.
 */
@file:JvmName("UtilsKt")

package com.obmeren.pdf.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.media.ExifInterface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import com.android.absbase.utils.FileUtils
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.function.pdf.PdfManager

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.math.pow
import kotlin.math.sqrt

import unnamed.ExifAttributes
import unnamed.ExifEditor

fun Bitmap.saveToTempDir(compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): String {
    // Every call gets its own path from the clock, so repeated saves never overwrite one another
    // unless they happen in the same millisecond.
    return saveToDir(PdfManager.dataDirPath, compressFormat)
}

/**
 * The result is dp times the system display density, cut down to an integer: 10 dp at density
 * 2.625 gives 26.25, which becomes 26.
 */
fun dpToPx(dp: Int): Int {
    val res = Resources.getSystem()
    val metrics = res.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
}

/**
 * This version keeps the fraction, so 10 dp at density 2.625 stays 26.25.
 */
fun dpToPxFloat(dp: Float): Float {
    val res = Resources.getSystem()
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.displayMetrics)
}

fun Context.hideKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The view's window token picks the window whose keyboard is closed, and flag 0 hides it
    // whether it was opened by the user or by code.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Create the path if it does not exists
 *
 * @param path path of the file
 */
fun createFile(path: String, overwriteIfExist: Boolean = false) {
    // Any error is swallowed, and a path with no parent part creates nothing. An existing file is
    // left untouched unless overwriteIfExist is true, in which case it is deleted and recreated
    // empty.
    try {
        val parent = File(path).parent
        if (parent != null && parent.isNotEmpty()) {
            val parentFile = File(parent)
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            val targetFile = File(path)
            if (targetFile.exists()) {
                if (overwriteIfExist) {
                    targetFile.delete()
                    targetFile.createNewFile()
                }
            } else {
                targetFile.createNewFile()
            }
        }
    } catch (ignored: Throwable) {
    }
}

/**
 * Returns name, or the first of name(1), name(2)… not already used as the part of a file name
 * before its last dot (names may hold dots, as the time "HH.mm.ss" does). With "Scan.pdf" and
 * "Scan(1).pdf" present, "Scan" gives "Scan(2)". A missing directory returns name unchanged.
 */
fun uniqueFileName(name: String, dir: String): String {
    val directory = File(dir)
    // The keys are the names found in the directory with their last extension removed, so
    // "Scan(1).pdf" becomes "Scan(1)".
    val fileData = HashMap<String, Boolean>()
    try {
        if (directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            // A file name with no dot is kept whole.
            files?.forEach { file ->
                fileData[file.name.substringBeforeLast(".")] = true
            }
        } else {
            return name
        }
    } catch (e: Exception) {
        return name
    }

    var result = name
    var i = 0
    try {
        // Each suffix is built from the original name and never from the previous result, so the
        // candidates run name(1), name(2) and so on, never name(1)(2).
        while (fileData[result] == true) {
            result = "$name(${++i})"
        }
    } catch (e: Exception) {
        return result
    }
    return result
}



fun createScanFileName(): String {
    val millis = System.currentTimeMillis()
    val timeStr = try {
        // The time uses dots instead of colons, so the name contains no colons. If formatting
        // fails, the result is "Scan " with a trailing space.
        SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(Date(millis))
    } catch (e: Exception) {
        ""
    }
    return "Scan $timeStr"
}


fun createOcrWordFileName(): String {
    val millis = System.currentTimeMillis()
    val timeStr = try {
        SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(Date(millis))
    } catch (e: Exception) {
        ""
    }
    return "OCR Word $timeStr"
}

/**
 * Save the bitmap to the dir indicated by [dir].
 */
fun Bitmap.saveToDir(dir: String, compressFormat: Bitmap.CompressFormat): String {
    /* A .nomedia file keeps the media scanner out of the dir */
    createFile("${dir}${File.separator}.nomedia")
    // The path has no extension, and saving twice in the same millisecond reuses the path.
    val path = "${dir}${File.separator}${System.currentTimeMillis()}"
    when (compressFormat) {
        // For JPEG, the bitmap, the path and 100 are passed to Threads.ฬะด.
        Bitmap.CompressFormat.JPEG -> Threads.ฬะด(this, path, 100)
        Bitmap.CompressFormat.PNG -> {
            // A recycled bitmap writes nothing, yet its path is still returned.
            if (!this.isRecycled) {
                val targetFile = File(path)
                if (targetFile.exists()) {
                    // Deleting first means a file left over with the same name is replaced rather
                    // than mixed into the new one.
                    targetFile.delete()
                }
                try {
                    val fos = FileOutputStream(targetFile)
                    this.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                    fos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        else -> {
            // Every other format, such as WEBP, throws before any file is written, though the
            // .nomedia file has already been created.
            throw IllegalArgumentException("Only support jpg and png now.")
        }
    }
    return path
}

fun Bitmap.rotate90AndSaveToTempDir(originPath: String): String {
    // If the turned bitmap is null or recycled, nothing is saved and originPath comes back
    // unchanged.
    val rotateBitmap = Threads.ปศท(this, 90)
    if (rotateBitmap != null && !rotateBitmap.isRecycled) {
        val dirPath = PdfManager.dataDirPath
        /* A .nomedia file keeps the media scanner out of the dir */
        createFile("${dirPath}${File.separator}.nomedia")
        val path = "${dirPath}${File.separator}${System.currentTimeMillis()}"
        // Above SDK 28, the turned bitmap itself is written, and no Exif data is copied or
        // changed.
        if (Build.VERSION.SDK_INT > 28) {
            Threads.ฬะด(rotateBitmap, path, 100)
        } else {
            /* Copy the original file and turn it by its Exif orientation; write the bitmap if that fails */
            runCatching {
                FileUtils.copyFile(originPath, path, true)
                val exifAttributes = ExifAttributes(path)
                val exifEditor = ExifEditor(exifAttributes)
                // Each turn moves the stored orientation one quarter turn further. For example, a
                // file read as 90 degrees is tagged ORIENTATION_ROTATE_180, and 270 returns to
                // ORIENTATION_NORMAL.
                val newOrientation = when (val rotation = exifEditor.getRotation()) {
                    0 -> ExifInterface.ORIENTATION_ROTATE_90
                    90 -> ExifInterface.ORIENTATION_ROTATE_180
                    180 -> ExifInterface.ORIENTATION_ROTATE_270
                    270 -> ExifInterface.ORIENTATION_NORMAL
                    else -> rotateMap[rotation] ?: ExifInterface.ORIENTATION_UNDEFINED
                }
                exifAttributes.setAttribute(ExifInterface.TAG_ORIENTATION, newOrientation.toString())
                exifEditor.save()
            }.onFailure {
                // A failed copy or Exif write falls back to writing the turned bitmap to the same
                // path, so the caller still gets a usable file.
                Threads.ฬะด(rotateBitmap, path, 100)
            }
        }
        return path
    }
    return originPath
}

/**
 * The keys and values are Exif orientation constants, and each key points to the next clockwise
 * quarter turn. The map is only consulted when the read rotation is not 0, 90, 180 or 270.
 */
val rotateMap = hashMapOf<Int, Int>().apply {
    val statusHeight = Resources.getSystem().getDimensionPixelSize(
        Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
    )
    put(ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_180)
    put(ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_ROTATE_270)
    put(ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_UNDEFINED)
    put(ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_ROTATE_90)
}

fun createOcrFileName(): String {
    val millis = System.currentTimeMillis()
    val timeStr = try {
        SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(Date(millis))
    } catch (e: Exception) {
        ""
    }
    return "OCR $timeStr"
}

fun EditText.showSoftInput() {
    isFocusable = true
    isFocusableInTouchMode = true
    // The field is made focusable and focused first, because the input method shows only for a
    // view that holds focus.
    requestFocus()
    val inputManager = context
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(this, 0)
}

fun Context.copyToClipboard(text: String) {
    // The safe cast means that when the service is unavailable, nothing is copied and nothing is
    // thrown.
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    val clip = ClipData.newPlainText("Label", text)
    clipboard?.setPrimaryClip(clip)
}



/**
 * The code assumes at least four points, read in this order: 0–1 is the top edge, 1–2 the right,
 * 2–3 the bottom and 3–0 the left. For example, (0,0),(10,0),(10,10),(0,10) is valid. The region
 * is rejected when either pair of opposite corners coincides, or when both edges of a pair have
 * zero length.
 */
val Array<Point>.isCropRegionValid: Boolean
    get() {
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float) = sqrt(
            (x1 - x2).toDouble().pow(2.0) + (y1 - y2).toDouble().pow(2.0)
        )

        fun pointDistance(p1: Point, p2: Point): Double =
            distance(p1.x.toFloat(), p1.y.toFloat(), p2.x.toFloat(), p2.y.toFloat())
        // Point compares by x and y, so two opposite corners at the same spot fail this check
        // before any distance is computed.
        return (this[0] != this[2] && this[1] != this[3] && run {
            val top = pointDistance(this[0], this[1])
            val bottom = pointDistance(this[3], this[2])
            (top + bottom) / 2
        } > 0 && run {
            val left = pointDistance(this[0], this[3])
            val right = pointDistance(this[1], this[2])
            (left + right) / 2
        } > 0)
    }

fun EditText.hideSoftInput() {
    if (context != null) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
        // If the field still has focus after the keyboard closes, only its cursor is hidden, so it
        // stays focused but shows no caret.
        if (hasFocus()) {
            requestFocus()
            isCursorVisible = false
        }
    }
}

fun ImageView.getImageOffset(): PointF {
    val m = FloatArray(9)
    imageMatrix.getValues(m)
    // In Android's 3×3 matrix layout, indexes 2 and 5 are the x and y translation, which give
    // where the drawn image starts inside the view.
    return PointF(m[2], m[5])
}

fun deleteDirectory(dir: String, includeSelf: Boolean = true): Boolean {
    val file = File(dir)
    if (file.exists() && file.isDirectory) {
        // Subdirectories are emptied and then removed with the default includeSelf.
        file.listFiles()!!.forEach {
            if (it.isFile) {
                it.delete()
            } else if (it.isDirectory) {
                deleteDirectory(it.absolutePath)
            }
        }
        if (includeSelf) {
            file.delete()
        }
        // True means only that the path was an existing directory. It is returned even when some
        // deletes fail.
        return true
    }
    return false
}

/**
 * [createFile] in the form its callers use; [defaults] bit 2 leaves out [overwriteIfExist]
 * (then false).
 */
@JvmOverloads
fun createFileDefault(path: String, overwriteIfExist: Boolean = false, defaults: Int = 0) {
    // With defaults = 2, the call never overwrites, even if true is passed. With defaults = 0 or
    // 1, the passed value is kept.
    createFile(path, if (defaults and 2 != 0) false else overwriteIfExist)
}

/** Deletes the file or the directory with all it holds; true when nothing is left there. */
fun deleteFileOrDir(path: String?): Boolean {
    // A null or empty path returns false, and a path that is already missing returns true.
    if (path.isNullOrEmpty()) return false
    val file = File(path)
    return !file.exists() || file.deleteRecursively()
}
