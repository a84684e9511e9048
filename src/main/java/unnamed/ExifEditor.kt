/*
 * Wraps an ExifInterface to read the orientation tag as degrees and to write changes back.
 */
package unnamed

import android.media.ExifInterface

/** The Exif tags of an image file. */
typealias ExifAttributes = ExifInterface

/** Reads and writes the orientation of an image file's Exif tags. */
class ExifEditor(private val exif: ExifAttributes) {
    /** The clockwise turn, in degrees, that the orientation tag asks for. */
    fun getRotation(): Int = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }

    /** Writes the changed tags back into the file. */
    fun save() = exif.saveAttributes()
}
