/*
 * Holds the state behind a signature screen: a sorted list of saved signatures plus one working
 * image path that the other methods read and replace. setImageData sets that path from a file path
 * or a content Uri, rotateImage overwrites it with a rotated copy, and cropImageAndSave crops,
 * filters and saves it as a new signature row. imageField mirrors the path for data binding.
 * rotateImage and cropImageAndSave do nothing, or return null, until setImageData has produced a
 * path.
 */
package com.obmeren.pdf.function.sign

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.net.Uri
import android.util.Size
import androidx.annotation.Keep
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.utils.rotate90AndSave
import com.obmeren.pdf.utils.saveToDir
import com.obmeren.pdf.utils.saveToTempDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppEnvironment
import unnamed.FilterManager
import unnamed.ImageLoader
import unnamed.SignatureEntity
import unnamed.UserRepository
import unnamed.ValueComparator
import java.io.File

class HistorySignVM @Keep constructor(app: Application, private val repository: UserRepository) :
    AndroidViewModel(app) {
    @JvmField
    val signs: LiveData<List<SignatureEntity>> = Transformations.map(repository.dao.getAllSignatures().asLiveData()) { data ->
        data.sortedWith(ValueComparator())
    }

    /**
     * Null until setImageData receives a String or a Uri that decodes. It is written from both the
     * main and IO dispatchers.
     */
    private var imagePath: String? = null

    @JvmField
    val loading = ObservableBoolean(false)
    val imageField = ObservableField<String>()

    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Reflection needs a constructor taking exactly (Application, UserRepository); @Keep
            // keeps it from being stripped. Throws if AppEnvironment.appContext is null.
            return modelClass.getConstructor(Application::class.java, UserRepository::class.java)
                .newInstance(AppEnvironment.appContext!!, UserRepository())
        }
    }

    // Loads the image at the given path as a bitmap of the given size, blocking until it is ready.
    fun loadBitmap(path: String, width: Int, height: Int): Bitmap? {
        val request = ImageLoader.with(getApplication<Application>()).asBitmap()
        request.model = path
        request.isModelSet = true
        // get() blocks the calling thread until the load finishes, so cropImageAndSave calls this
        // only inside Dispatchers.IO.
        return request.override(width, height).submit().get()
    }

    fun setImageData(data: Any?) {
        viewModelScope.launch {
            // Any other type leaves imagePath as it was, but the path is still published to
            // imageField below.
            if (data is String) {
                imagePath = data
            } else if (data is Uri) {
                // The Uri is decoded and copied to a temp PNG so that rotate and crop can work
                // from a file path. If it cannot be opened or decoded, the result is null and
                // imagePath is cleared.
                imagePath = withContext(Dispatchers.IO) {
                    val context = AppEnvironment.appContext!!
                    val bitmap = try {
                        val pfd = context.contentResolver.openFileDescriptor(data, "r")
                        pfd?.let { descriptor ->
                            BitmapFactory.decodeFileDescriptor(descriptor.fileDescriptor).also { descriptor.close() }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    bitmap?.run { this.saveToTempDir(Bitmap.CompressFormat.PNG) }
                }
            }
            imageField.set(imagePath)
        }
    }

    fun rotateImage() {
        viewModelScope.launch(Dispatchers.IO) {
            val rotatedPath = imagePath?.let { path ->
                BitmapFactory.decodeFile(path)?.rotate90AndSave(path)?.takeIf { it.isNotEmpty() }
            }
            // A failed decode or save leaves both imagePath and imageField unchanged.
            if (rotatedPath.isNullOrEmpty()) return@launch
            imagePath = rotatedPath
            // This runs on an IO thread, so any binding callbacks fire on that thread.
            imageField.set(rotatedPath)
        }
    }

    fun deleteSign(sign: SignatureEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            // The row is deleted before its image file; a null savePath deletes only the row.
            repository.dao.delete(sign)
            // The signature's image file goes with its row.
            sign.savePath?.let { File(it).delete() }
        }
    }

    /**
     * Returns the saved PNG path. It returns null when no image is set, a load fails or the filter
     * returns null.
     */
    suspend fun cropImageAndSave(cropRect: RectF, size: Size): String? = withContext(Dispatchers.IO) {
        val croppedBitmap = imagePath?.let { path ->
            var bitmap = loadBitmap(path, size.width, size.height) ?: return@let null
            // Reload the bitmap from a PNG copy so the crop runs on the decoded-at-size image.
            bitmap = loadBitmap(bitmap.saveToTempDir(Bitmap.CompressFormat.PNG), size.width, size.height)
                ?: return@let null
            // The edges are clamped to the bitmap, and this changes the caller's RectF. For
            // example, (-10, 5, 120, 60) on a 100×50 bitmap becomes (0, 5, 100, 50), which gives a
            // 100×45 crop.
            if (cropRect.left < 0) cropRect.left = 0F
            if (cropRect.top < 0) cropRect.top = 0F
            if (cropRect.right > bitmap.width) cropRect.right = bitmap.width.toFloat()
            if (cropRect.bottom > bitmap.height) cropRect.bottom = bitmap.height.toFloat()
            Bitmap.createBitmap(
                bitmap,
                cropRect.left.toInt(),
                cropRect.top.toInt(),
                cropRect.width().toInt(),
                cropRect.height().toInt()
            )
        } ?: return@withContext null
        val filterApply = FilterManager.instance.applyFilter(
            croppedBitmap,
            FilterManager.defaultFilter
        )
        // When the filter returns null, nothing is saved or inserted.
        if (filterApply == null) {
            null
        } else {
            filterApply.saveToDir(PdfManager.normalizedDirPath, Bitmap.CompressFormat.PNG)
                .also {
                    // Inserts a new signature row whose path is the one saveToDir returned.
                    repository.insert(SignatureEntity(0, it, 0, 5))
                }
        }
    }

}
