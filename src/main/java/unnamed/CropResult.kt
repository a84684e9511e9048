/*
 * Holds a crop output string with its corner points; equality and hashing compare the point array
 * by content rather than by array reference.
 */
package unnamed

import android.graphics.Point

data class CropResult(val cropDstOut: String, val cropPoints: Array<Point>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CropResult
        if (cropDstOut != other.cropDstOut) return false
        if (!cropPoints.contentEquals(other.cropPoints)) return false
        return true
    }

    override fun hashCode(): Int {
        return cropDstOut.hashCode() * 31 + cropPoints.contentHashCode()
    }
}
