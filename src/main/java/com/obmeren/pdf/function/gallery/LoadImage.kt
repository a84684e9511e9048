/*
 * Shows an image file in an ImageView, preferring its MediaStore content Uri over the raw path.
 * The lookup runs on the IO dispatcher. The result is loaded only if the view belongs to an
 * activity that is still alive.
 */
package com.obmeren.pdf.function.gallery

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.ImageLoader

suspend fun loadImage(imageView: ImageView, path: String) {
    // Resolve the file path to a MediaStore content Uri, falling back to the raw path
    val uri = withContext(Dispatchers.IO) {
        val context = imageView.context
        // With no context the source is null, and the loader is then given null.
        if (context == null) {
            null
        } else {
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=? ",
                arrayOf<String>(path),
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                val baseUri = Uri.parse("content://media/external/images/media")
                val imageUri = Uri.withAppendedPath(baseUri, "" + id)
                cursor.close()
                imageUri
            } else {
                cursor?.close()
                // When there is no MediaStore match, the raw path is still used if the file exists
                // or on Android Q and later. Otherwise the source is null.
                if (File(path).exists() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path
                } else {
                    null
                }
            }
        }
    }

    // If the context is not an Activity, or the activity is finishing or destroyed, nothing is
    // loaded into the view.
    val activity = imageView.context as? Activity
    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
        ImageLoader.with(activity)
            .load(uri)
            .into(imageView)
    }
}
