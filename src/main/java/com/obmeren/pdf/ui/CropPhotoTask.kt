/*
 * Loads the full-size image at path and scales quad corners picked on the smaller preview bitmap
 * up to that image's size. It then passes the cropped quadrangle, the path and 100 to
 * Threads.`ฬะด`.
 */
package com.obmeren.pdf.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import com.mopub.volley.toolbox.Threads
import open.cv.linecutto.LineCuttoDetector
import unnamed.ImageLoader

class CropPhotoTask(
    private val fragment: CaptureFragment,
    private val path: String,
    private val bitmap: Bitmap?,
    private val points: Array<Point?>
) {
    fun crop() {
        val photoPreviewBitmap = ImageLoader.with(fragment).newRequest().setPath(path).submit().get()
        if (photoPreviewBitmap != null) {
            // The scale compares the shorter side of each bitmap. A 3000x4000 photo and a 750x1000
            // preview give 3000 / 750 = 4. bitmap!! throws if no preview bitmap was given.
            val scale = (Math.min(photoPreviewBitmap.width, photoPreviewBitmap.height).toFloat()
                    / Math.min(bitmap!!.width, bitmap.height))
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            // Null corners stay null. Every other corner is replaced in place, so the caller's
            // array holds full-size coordinates afterward.
            for (i in points.indices) {
                val point = points[i]
                if (point != null) {
                    val coords = floatArrayOf(point.x.toFloat(), point.y.toFloat())
                    matrix.mapPoints(coords)
                    // toInt truncates, so a mapped 12.9 becomes 12.
                    points[i] = Point(coords[0].toInt(), coords[1].toInt())
                }
            }
            Threads.`ฬะด`(LineCuttoDetector.cropQuadrangle(photoPreviewBitmap, points), path, 100)
        }
    }
}
