/*
 * Builds the album button's thumbnail for a file. A video gives a frame thumbnail, and an image is
 * decoded downsampled and rotated to match its EXIF orientation. Decoding runs on whatever thread
 * calls invoke. Only the view updates go inside a MainThreadRunnable that is posted. If no bitmap
 * results, nothing changes.
 */
package com.obmeren.pdf.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.obmeren.pdf.utils.RoundImageDrawable
import java.io.File
import java.io.IOException
import kotlin.math.roundToInt
import pdf.document.scanner.R
import unnamed.MainThreadRunnable

class GalleryThumbnailLoader(val file: File, val fragment: CaptureFragment, val isVideo: Boolean) : Function0<Unit> {
    override fun invoke() {
        var bitmap: Bitmap? = null
        if (isVideo) {
            bitmap = ThumbnailUtils.createVideoThumbnail(file.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
        } else {
            val options = BitmapFactory.Options()
            // This first pass reads only the dimensions into options and decodes no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            val thumbSize = 1080
            // Sample so that the shorter side ends up near thumbSize
            options.inSampleSize = when {
                options.outHeight > thumbSize || options.outWidth > thumbSize -> {
                    // The shorter side is divided by 1080. A 4000x3000 photo gives 3000/1080 =
                    // 2.78, which rounds to 3. A 1200x900 photo gives 900/1080 = 0.83, which
                    // rounds to 1.
                    if (options.outWidth > options.outHeight) (options.outHeight.toFloat() / thumbSize.toFloat()).roundToInt()
                    else (options.outWidth.toFloat() / thumbSize.toFloat()).roundToInt()
                }
                else -> 1
            }
            options.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            if (bitmap != null) {
                try {
                    // The decoded pixels ignore the EXIF orientation, so the tag is read
                    // separately and applied by rotating the bitmap.
                    val orientation = (ExifInterface(file.absolutePath)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    val rotation = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        // If the rotated copy cannot be created, the unrotated bitmap is kept.
                        try {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        if (bitmap != null) {
            val drawable = RoundImageDrawable(bitmap)
            MainThreadRunnable({
                // Guarded by btnAlbum, so neither the container nor the button is touched once the
                // button is null.
                fragment.btnAlbum?.let {
                    val pad = it.resources.getDimension(R.dimen.main_album_container_padding).toInt()
                    fragment.albumContainer?.setPadding(pad, pad, pad, pad)
                    fragment.albumContainer?.background = it.resources.getDrawable(R.drawable.bg_round_white)
                    it.setImageDrawable(drawable)
                }
            }).post()
        }
    }
}
