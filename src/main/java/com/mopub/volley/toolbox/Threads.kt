/*
 * Static helpers for Java and Kotlin callers. They cover collections and numbers, text and files,
 * bitmap writing and Exif rotation, views and drag-to-reorder, foreground and consent queries,
 * coroutine launchers, folder-tree edits through FileSysDao, and OCR and signature beans. The
 * folder-tree functions all derive paths from getFullPath, and move, rename and delete rewrite or
 * remove whole subtrees by parent-path prefix. Signature stamping has a required order: พสต first
 * records the page size and page-to-view matrix on the SignBean, and ะย later inverts that matrix
 * to draw the placed stickers into the page image.
 */
package com.mopub.volley.toolbox

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.converter.FileSysType
import com.obmeren.pdf.function.pdf.deleteConfigBeanById
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import kotlin.random.Random
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.obmeren.pdf.bean.SignBean
import unnamed.BitmapLruCache
import unnamed.SignSticker
import unnamed.FileItem
import unnamed.FileListItem
import unnamed.FileSysDao
import unnamed.PdfSession

/**
 * The app's shared helper functions; the names are the ones its callers use.
 *
 * Members that take the app's OCR and sign beans (ImageSearchParams, SignBean) type them as [Any]
 * while those classes are not in the build, and read their public fields by name.
 */
object Threads {
    /**
     * These keys are only read here, from the app's default shared preferences, by the consent
     * getters below.
     */
    private const val CONSENT_STRING = "IABConsent_ConsentString"
    private const val SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR"
    private const val CMP_PRESENT = "IABConsent_CMPPresent"
    /**
     * The two parsed consent entries are strings of '0' and '1' characters in which position id-1
     * holds the answer for that id; see consentBit.
     */
    private const val PURPOSE_CONSENTS = "IABConsent_ParsedPurposeConsents"
    private const val VENDOR_CONSENTS = "IABConsent_ParsedVendorConsents"

    /** The GDPR status stored when none is known (SubjectToGdpr.CMPGDPRUnknown). */
    private const val GDPR_UNKNOWN = "-1"

    // ---- Collections, arrays and numbers ----

    /** The size of [iterable] when it is a collection, else [default]. */
    @JvmStatic
    fun ฑห(iterable: Iterable<*>, default: Int): Int = if (iterable is Collection<*>) iterable.size else default

    /** A hash map capacity that holds [expectedSize] entries without rehashing. */
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int = when {
        // A negative size is passed through unchanged rather than clamped.
        expectedSize < 0 -> expectedSize
        // Small sizes get one spare slot, so 0 gives 1 and 2 gives 3.
        expectedSize < 3 -> expectedSize + 1
        // Larger sizes are divided by the 0.75 default load factor, plus one: 12 gives 17, so 12
        // entries stay under the resize threshold. From 2^30 up the result is Int.MAX_VALUE.
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75f) + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }

    /** Same as [mapCapacity]. */
    @JvmStatic
    fun ฬฮ(expectedSize: Int): Int = mapCapacity(expectedSize)

    /** Adds every element of [array] to [destination] and returns it. */
    @JvmStatic
    fun <T, C : MutableCollection<in T>> toCollection(array: Array<out T>, destination: C): C =
        array.toCollection(destination)

    /** A new mutable list holding the elements of [array]. */
    @JvmStatic
    fun <T> ณหฮ(array: Array<out T>): MutableList<T> = mutableListOf(*array)

    /** A read-only list holding just [element]. */
    @JvmStatic
    fun <T> ดต(element: T): List<T> = listOf(element)

    /** The values of [array] as a list of boxed ints. */
    @JvmStatic
    fun ภฤผ(array: IntArray): List<Int> = array.toList()

    /** Whether [array] holds [element]. */
    @JvmStatic
    fun <T> ทห(array: Array<out T>, element: T): Boolean = element in array

    /** The element of [array] at [index], or null when the index is out of range. */
    @JvmStatic
    fun <T> ะผ(array: Array<out T>, index: Int): T? = array.getOrNull(index)

    /** Whether [collection] is null or empty. */
    @JvmStatic
    fun ฦบ(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    /** Sorts [list] in place by the natural order of its elements. */
    @JvmStatic
    fun <T : Comparable<T>> พนล(list: MutableList<T>) = list.sort()

    /** Compares two nullable values; null comes first. */
    @JvmStatic
    fun <T : Comparable<*>> ะฝ(a: T?, b: T?): Int = compareValues(a, b)

    /** [value] rounded to the nearest int; throws IllegalArgumentException for NaN. */
    @JvmStatic
    fun ธธฦ(value: Float): Int = value.roundToInt()

    /** The float [text] holds, or null when it is not a number. */
    @JvmStatic
    fun ธปถ(text: String): Float? = text.toFloatOrNull()

    /** A random generator seeded with [seed]. */
    @JvmStatic
    fun ศ(seed: Long): Random = Random(seed)

    /** The empty list of default ad types or sizes for a factory that declares none. */
    @JvmStatic
    fun หส(): Array<Int> = emptyArray()

    // ---- Text and files ----

    /** Whether [text] is null or empty. */
    @JvmStatic
    fun ดณ(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** [text] trimmed, with every carriage return and line feed removed. */
    @JvmStatic
    fun สน(text: String): String = text.trim().replace("\r", "").replace("\n", "")

    /** Appends a line feed to [builder] and returns it. */
    @JvmStatic
    fun ม(builder: StringBuilder): StringBuilder = builder.appendLine()

    /** The MD5 digest of the UTF-8 bytes of [text], as 32 upper-case hex digits. */
    @JvmStatic
    fun สว(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }

    /** The name of [file] without its extension. */
    @JvmStatic
    fun ยฒ(file: File): String = file.nameWithoutExtension

    /** Reads the rest of [input] into a byte array; the stream is left open. */
    @JvmStatic
    fun ถม(input: InputStream): ByteArray = input.readBytes()

    /** Closes [closeable]; an error while closing is added to [cause] when there is one. */
    @JvmStatic
    fun ยถ(closeable: Closeable?, cause: Throwable?) {
        // A null closeable is skipped, so a resource that was never opened may be passed.
        if (closeable == null) return
        // Without a pending error, a close failure is thrown. With one, the close failure is
        // attached as suppressed, so the caller's original error is still the one thrown.
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeError: Throwable) {
                cause.addSuppressed(closeError)
            }
        }
    }

    // ---- Bitmaps ----

    /**
     * Writes [bitmap] to [path] as a JPEG of the given [quality], replacing any file there.
     * A null or recycled bitmap writes nothing. Returns whether the file was written.
     */
    @JvmStatic
    fun ฬะด(bitmap: Bitmap?, path: String, quality: Int): Boolean {
        // A recycled bitmap is rejected up front because compress cannot encode it.
        if (bitmap == null || bitmap.isRecycled) return false
        val file = File(path)
        return try {
            // Missing parent folders are created first. The result of mkdirs is ignored; if the
            // folder still cannot be made, opening the stream throws an IOException, which gives
            // false.
            file.parentFile?.mkdirs()
            if (file.exists()) file.delete()
            // The return value is compress's own, so a failed encode also gives false; use closes
            // the stream even when compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: IOException) {
            // Only IOException is caught here; any other exception from compress reaches the
            // caller.
            e.printStackTrace()
            false
        }
    }

    /**
     * [bitmap] turned clockwise by [degrees]; the same bitmap for a whole turn, and null when the
     * bitmap is null or recycled or the turned copy cannot be made. The source is not recycled.
     */
    @JvmStatic
    fun ปศท(bitmap: Bitmap?, degrees: Int): Bitmap? {
        if (bitmap == null || bitmap.isRecycled) return null
        // Any multiple of 360, including 0 and -360, returns the same instance. A caller that
        // recycles the source must first check that the result is a different object.
        if (degrees % 360 == 0) return bitmap
        // A positive angle turns clockwise on screen; for 90 the new bitmap's width and height are
        // swapped.
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return try {
            // filter=true smooths the turned pixels, and createBitmap sizes the result to the
            // turned bounds.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** The clockwise turn in degrees that the Exif orientation of the image at [path] asks for; 0 when unknown. */
    @JvmStatic
    fun ภห(path: String?): Int {
        // A null or empty path returns 0 before any ExifInterface is built from it.
        if (path.isNullOrEmpty()) return 0
        return try {
            // Any read error, such as a missing file or an unsupported format, gives 0, so the
            // image is used as stored.
            exifDegrees(ExifInterface(path))
        } catch (e: Exception) {
            0
        }
    }

    /** The clockwise turn in degrees that the Exif orientation of the image at [uri] asks for; 0 when unknown. */
    @JvmStatic
    fun บถ(context: Context, uri: Uri): Int = try {
        // openInputStream may return null, which also gives 0; use closes the stream once the tags
        // are read.
        context.contentResolver.openInputStream(uri)?.use { exifDegrees(ExifInterface(it)) } ?: 0
    } catch (e: Exception) {
        0
    }

    /**
     * Only the three pure rotations are mapped. Mirrored and transposed orientations give 0, so a
     * flipped photo is not turned.
     */
    private fun exifDegrees(exif: ExifInterface): Int =
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

    // ---- Views ----

    /** A lazy value for a view lookup; views are touched on the main thread only, so it is not synchronized. */
    @JvmStatic
    fun <T> ฒต(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    /** Limits [editText] to [maxLength] characters, replacing any earlier length limit. */
    @JvmStatic
    fun ฑฯท(editText: EditText, maxLength: Int) {
        // Only earlier length filters are dropped; other filters keep their order, and the new
        // limit goes last.
        val others = editText.filters.filterNot { it is InputFilter.LengthFilter }
        // For example, a field with [caps, length 10] ends up with [caps, length maxLength].
        editText.filters = (others + InputFilter.LengthFilter(maxLength)).toTypedArray()
    }

    /** Removes [view] from its parent, if it has one. */
    @JvmStatic
    fun มด(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /** Removes [view] from its parent, if there is a view and it has a parent. */
    @JvmStatic
    fun รถ(view: View?) {
        if (view != null) มด(view)
    }

    /** Same as [รถ]; used on a banner view before it is destroyed. */
    @JvmStatic
    fun ฒห(view: View?) = รถ(view)

    /**
     * Lets the user reorder [items] by dragging the rows of [recyclerView]; a long press starts the
     * drag when [longPressDrag] is true. Each step swaps the list entries, tells [adapter] and then
     * [onMoved] with the old and new positions.
     */
    @JvmStatic
    fun ลฒ(
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<*>?,
        items: MutableList<*>?,
        longPressDrag: Boolean,
        onMoved: ((Int, Int) -> Unit)?
    ): ItemTouchHelper {
        // A new callback is made on each call and captures items, adapter and onMoved, so each
        // helper reorders only the list it was given.
        val callback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(view: RecyclerView, holder: RecyclerView.ViewHolder): Int {
                val manager = view.layoutManager
                // Drag directions follow the layout: all four on a grid, sideways on a horizontal
                // list, and up and down otherwise. GridLayoutManager is tested first because it
                // extends LinearLayoutManager.
                val dragFlags = when {
                    manager is GridLayoutManager ->
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    manager is LinearLayoutManager && manager.orientation == RecyclerView.HORIZONTAL ->
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    else -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                // The swipe flags are 0, so rows can only be dragged, never swiped away.
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                view: RecyclerView,
                holder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // A position is NO_POSITION (-1) while an adapter update is pending; the range
                // check below rejects it and the step is refused.
                val from = holder.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                if (items == null || from !in items.indices || to !in items.indices) return false
                // The entry is carried forward by adjacent swaps, so every row in between shifts
                // by one. Moving 1 to 4 in [a,b,c,d,e] gives [a,c,d,e,b], the same order that
                // notifyItemMoved animates.
                if (from < to) {
                    for (i in from until to) Collections.swap(items, i, i + 1)
                } else {
                    // Moving up is the mirror case: from 4 to 1, [a,b,c,d,e] becomes [a,e,b,c,d].
                    for (i in from downTo to + 1) Collections.swap(items, i, i - 1)
                }
                // The list is changed before the adapter is told, so rows rebound during the
                // animation read the new order; onMoved then gets the same pair.
                adapter?.notifyItemMoved(from, to)
                onMoved?.invoke(from, to)
                // true lets ItemTouchHelper keep dragging from the new position; the false
                // returned above cancels just that step.
                return true
            }

            // This is required by the callback but is never reached, because swiping is disabled.
            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}

            // With false, a drag starts only when startDrag is called on the returned helper.
            override fun isLongPressDragEnabled(): Boolean = longPressDrag
        }
        return ItemTouchHelper(callback).also { it.attachToRecyclerView(recyclerView) }
    }

    // ---- App state, URLs and consent ----

    /**
     * Runs [task] now when the app is in the foreground, otherwise on the main thread as soon as
     * one of its activities resumes.
     */
    @JvmStatic
    fun runWhenForeground(context: Context, task: Runnable) {
        // If the application context is not an Application, no lifecycle callback can be
        // registered, so the task runs at once.
        val app = context.applicationContext as? Application
        if (app == null || isForeground()) {
            task.run()
            return
        }
        // Lifecycle callbacks arrive on the main thread, so a deferred task always runs there, on
        // the first resume of any of the app's activities.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // The callback unregisters itself before running the task, so the task runs once
                // even when more activities resume, and a task that throws still leaves no
                // callback behind.
                app.unregisterActivityLifecycleCallbacks(this)
                task.run()
            }

            // The other callbacks are required by the interface and do nothing.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Same as [runWhenForeground]. */
    @JvmStatic
    fun ถผถ(context: Context, task: Runnable) = runWhenForeground(context, task)

    /**
     * Only IMPORTANCE_FOREGROUND counts; a visible or cached process is treated as background, so
     * the task waits for a resume.
     */
    private fun isForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        // getMyMemoryState fills the given object in place with this process's current state.
        ActivityManager.getMyMemoryState(info)
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * Opens [url] in whatever app views it (a browser for web addresses). Returns whether an
     * activity was started; a null or blank address starts nothing.
     */
    @JvmStatic
    fun หฝ(url: String?, context: Context): Boolean {
        // A blank address is refused before an empty Uri is parsed and an intent is built for it.
        if (url.isNullOrBlank()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a context that is not an activity, such as the application,
        // requires NEW_TASK; without it startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When no app handles the address, startActivity throws ActivityNotFoundException; that,
        // like any other exception here, gives false.
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** The IAB consent string the CMP stored; empty when there is none. */
    @JvmStatic
    fun ฒฒ(context: Context): String = consentPrefs(context).getString(CONSENT_STRING, "") ?: ""

    /** The stored GDPR status: "1" applies, "0" does not, "-1" unknown (also when nothing is stored). */
    @JvmStatic
    fun สณ(context: Context): String = consentPrefs(context).getString(SUBJECT_TO_GDPR, GDPR_UNKNOWN) ?: GDPR_UNKNOWN

    /** Whether a consent management platform has stored its data. */
    @JvmStatic
    fun อ(context: Context): Boolean = consentPrefs(context).getBoolean(CMP_PRESENT, false)

    /** Whether consent is given for IAB purpose [purposeId] (1-based). */
    @JvmStatic
    fun ฝร(context: Context, purposeId: Int): Boolean =
        consentBit(consentPrefs(context).getString(PURPOSE_CONSENTS, ""), purposeId)

    /** Whether consent is given for IAB vendor [vendorId] (1-based). */
    @JvmStatic
    fun ฮฦ(context: Context, vendorId: Int): Boolean =
        consentBit(consentPrefs(context).getString(VENDOR_CONSENTS, ""), vendorId)

    /**
     * Every consent getter reads the app's default shared preferences.
     */
    private fun consentPrefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Ids are 1-based, so id 3 reads bits[2], and "0110" grants ids 2 and 3 but not 1 or 4. An id
     * of 0 or less, an id past the end of the string, or a missing string gives false.
     */
    private fun consentBit(bits: String?, id: Int): Boolean =
        bits != null && id >= 1 && bits.length >= id && bits[id - 1] == '1'

    /**
     * The default `attachActivity` of an ad: [ad] keeps no activity, so nothing is attached.
     * [ad] is the app's ad object (AdShowable), not in the build yet.
     */
    @JvmStatic
    fun ถฦด(ad: Any, activity: Activity) {
        // Kotlin has already checked that both arguments are non-null; there is nothing to keep.
    }

    /**
     * The default reaction to an ad passing validation: nothing is recorded. [ad] is the app's ad
     * object (Ad / Ad2), not in the build yet.
     */
    @JvmStatic
    fun ณฟ(ad: Any, type: String) {
        // Kotlin has already checked that both arguments are non-null; there is nothing to record.
    }

    // ---- Coroutines ----

    /**
     * Launches [block] in [scope] on [context]. A failure other than cancellation is handed to
     * [onError] in the same context instead of reaching the scope.
     */
    @JvmStatic
    fun ปะ(
        scope: CoroutineScope,
        context: CoroutineContext,
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context) {
        // The try runs inside the coroutine, so errors thrown after a suspension are caught too; a
        // try around launch itself would miss them.
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            // onError runs in the same coroutine and dispatcher as the block; for a lifecycle
            // scope with no context given, that is the main thread. An exception thrown by onError
            // itself reaches the scope.
            onError(e)
        }
    }

    /** [ปะ] for Java callers: bit 1 of [mask] leaves out [context], which then is Dispatchers.IO. */
    @JvmStatic
    fun ทฑ(
        scope: CoroutineScope,
        context: CoroutineContext?,
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int
    ): Job = ปะ(scope, if (mask and 1 != 0 || context == null) Dispatchers.IO else context, onError, block)

    /**
     * `launch` for Java callers: bit 1 of [mask] leaves out [context] (the scope's own is used),
     * bit 2 leaves out [start] (started at once). [marker] is unused.
     */
    @JvmStatic
    fun สท(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
        @Suppress("UNUSED_PARAMETER") marker: Any?
    ): Job = scope.launch(
        if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
        if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start,
        block
    )

    /** Runs [block] on [context] and returns its result. */
    @JvmStatic
    suspend fun <T> ฬะณ(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    // ---- The app's file items (FileItem, FileListItem) ----

    /**
     * The full path of a FileItem: the root ("/" with an empty parent path) is "/", a child of the
     * root named A is "/A", and a child B of A is "/A/B". Its children are stored with this path
     * as their parent path.
     */
    @JvmStatic
    fun getFullPath(item: FileItem): String {
        val parentPath = item.parentPath
        val name = item.name
        // For example: parent "" with name "/" gives "/"; parent "/" with name "A" gives "/A",
        // with no doubled slash; parent "/A" with name "B" gives "/A/B".
        return when {
            // An empty parent path makes the name the whole path, which is how the root is stored.
            parentPath.isEmpty() -> name
            parentPath.endsWith("/") -> parentPath + name
            else -> "$parentPath/$name"
        }
    }

    /** Same as [getFullPath]. */
    @JvmStatic
    fun ฐ(item: FileItem): String = getFullPath(item)

    /** Whether a FileItem is a file rather than a folder (its type is FileSysType.FILE). */
    @JvmStatic
    fun วฑ(item: FileItem): Boolean = item.type == FileSysType.FILE

    /** Whether a FileItem [item] may be copied into the folder [folder]: no folder goes into itself or its own subfolders. */
    @JvmStatic
    fun บภ(item: FileItem, folder: FileItem): Boolean {
        // A file may go into any folder; only folders need the check against going into
        // themselves.
        if (วฑ(item)) return true
        val source = getFullPath(item)
        val target = getFullPath(folder)
        // The trailing slash keeps siblings apart: folder /A may go into /AB, but not into /A
        // itself or into /A/B.
        return target != source && !target.startsWith("$source/")
    }

    /** Whether a FileItem [item] may be moved into the folder [folder]: as for copying, and it is not already there. */
    @JvmStatic
    fun มธ(item: FileItem, folder: FileItem): Boolean = บภ(item, folder) && item.parentPath != getFullPath(folder)

    /** The record (PdfSession) attached to the FileItem of a FileListItem, or null. */
    @JvmStatic
    fun ยป(listItem: FileListItem): PdfSession? = listItem.item.info

    /** The entries below the folder [folder] (at any depth), as the DAO has them. */
    private fun descendants(dao: FileSysDao, folder: FileItem): List<FileItem> {
        val path = getFullPath(folder)
        // The filter keeps only the folder's direct children and the entries under "$path/", so a
        // sibling such as /AB of /A is dropped whatever the DAO returns.
        return dao.getByParentPathPrefix(path).filter { it.parentPath == path || it.parentPath.startsWith("$path/") }
    }

    /** The parent path of an entry below [oldPath] once that folder's path is [newPath]. */
    private fun movedPath(parentPath: String, oldPath: String, newPath: String): String =
        newPath + parentPath.substring(oldPath.length)

    /**
     * Copies [child] into the folder [father]: a new entry of the same name and kind; a folder is
     * copied with everything in it. A copied document is the same document (same doc_id).
     */
    @JvmStatic
    fun ฐธ(dao: FileSysDao, father: FileItem, child: FileItem) {
        // The children are read before the copy is inserted, so the new entry is never among those
        // being copied.
        val children = if (วฑ(child)) emptyList() else dao.getChildren(child)
        // lastModified and status are taken from the source. lastModified is the value ฑถ looks up
        // with getByDocId, so a copy and its source share it.
        val copy = FileItem.createChild(father, child.name, child.type).apply {
            lastModified = child.lastModified
            status = child.status
        }
        // The copy is stored before its children, so each recursive call gets a father that is
        // already in the DAO.
        dao.insert(copy)
        if (!วฑ(child)) {
            // The copy's id is needed as the parent of the copied children only by path and name.
            children.forEach { ฐธ(dao, copy, it) }
        }
    }

    /** Moves [child] into the folder [father]; what a moved folder holds keeps its place under it. */
    @JvmStatic
    fun ผท(dao: FileSysDao, father: FileItem, child: FileItem) {
        // The old path is taken before parentPath changes, because the subtree is rewritten
        // against it afterwards.
        val oldPath = getFullPath(child)
        // The subtree is loaded before the move, while its entries still sit under the old path.
        val below = if (วฑ(child)) emptyList() else descendants(dao, child)
        child.parent = father.name
        child.parentPath = getFullPath(father)
        dao.update(child)
        val newPath = getFullPath(child)
        below.forEach {
            // Only the old prefix is swapped: moving /A into /X turns a grandchild's /A/B into
            // /X/A/B and a child's /A into /X/A. The children's parent name stays valid because
            // the folder keeps its name.
            it.parentPath = movedPath(it.parentPath, oldPath, newPath)
            dao.update(it)
        }
    }

    /** Renames [fileItem] to [newName]; the entries of a renamed folder follow its new path. */
    @JvmStatic
    suspend fun ธทฤ(dao: FileSysDao, fileItem: FileItem, newName: String) = withContext(Dispatchers.IO) {
        // The whole rename runs on Dispatchers.IO, so its blocking DAO calls stay off the caller's
        // thread.
        val oldPath = getFullPath(fileItem)
        val below = if (วฑ(fileItem)) emptyList() else descendants(dao, fileItem)
        fileItem.name = newName
        dao.update(fileItem)
        val newPath = getFullPath(fileItem)
        below.forEach {
            // Only direct children store the folder's name as parent, so only they get newName.
            // Every entry gets the new prefix; renaming /A to /C turns /A/B into /C/B.
            if (it.parentPath == oldPath) it.parent = newName
            it.parentPath = movedPath(it.parentPath, oldPath, newPath)
            dao.update(it)
        }
    }

    /**
     * Deletes [item] from the folder tree, a folder with everything in it. A document that no
     * entry shows any more is deleted with its record and files.
     */
    @JvmStatic
    suspend fun ฑถ(item: FileItem) = withContext(Dispatchers.IO) {
        // The DAO comes from AppDatabase rather than a parameter, and all work runs on
        // Dispatchers.IO.
        val dao = AppDatabase.fileDao()
        // A folder is deleted with its whole subtree, the folder itself last in the list.
        val entries = if (วฑ(item)) listOf(item) else descendants(dao, item) + item
        entries.forEach { dao.delete(it) }
        // Only file entries point at documents. Their lastModified values, each checked once
        // thanks to distinct, are the keys passed to getByDocId and deleteConfigBeanById.
        entries.filter { วฑ(it) }.map { it.lastModified }.distinct().forEach { docId ->
            if (dao.getByDocId(docId) == null) {
                try {
                    deleteConfigBeanById(docId)
                } catch (e: IOException) {
                    // The document's config file is already gone: its row was deleted first.
                }
            }
        }
    }

    // ---- The app's OCR and sign beans (ImageSearchParams, SignBean) ----

    /** Sets the original image path of an OCR bean (its extraSrcPath). */
    @JvmStatic
    fun ยถอ(bean: Any, path: String?) = write(bean, "extraSrcPath", path)

    /** Sets the width and height of an OCR bean to the full size of its original image; unchanged when that cannot be read. */
    @JvmStatic
    fun ภ(bean: Any) {
        // A bean without extraSrcPath keeps its width and height unchanged.
        val path = read(bean, "extraSrcPath") as String? ?: return
        // inJustDecodeBounds reads only the header, so the size is known without loading any
        // pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // decodeFile leaves outWidth and outHeight at -1 when the file is missing or not an image;
        // this check catches that.
        if (options.outWidth <= 0 || options.outHeight <= 0) return
        write(bean, "width", options.outWidth)
        write(bean, "height", options.outHeight)
    }

    /** Whether an OCR bean holds no recognized text blocks. */
    @JvmStatic
    fun ฟผ(bean: Any): Boolean = (read(bean, "resultBlocklist") as Collection<*>?).isNullOrEmpty()

    /** The text of an OCR bean as the user last saw or edited it. */
    @JvmStatic
    fun ฒร(bean: Any): String = read(bean, "resultFormatText") as String? ?: ""

    /** Whether a SignBean has signatures placed on its page. */
    @JvmStatic
    fun รภ(sign: Any): Boolean = !(read(sign, "stickers") as Collection<*>?).isNullOrEmpty()

    /**
     * The sticker for the signature image [signKey] placed on the page of [sign]: the one already
     * placed there, else a new one from the image file, kept in the bean's stickerMap under that
     * key (the sticker view reports a removal by this key). An unreadable file gives an empty
     * 1x1 sticker, so the key still shows and can be removed.
     */
    @JvmStatic
    fun ฬฤ(sign: SignBean, context: Context, signKey: String): SignSticker {
        // The map lock is held only for the lookup. The file decode below runs outside it, so a
        // slow read does not block other threads using the same bean.
        synchronized(sign.stickerMap) { sign.stickerMap[signKey] }?.let { return it }
        // signKey is both the map key and the image file's path.
        val bitmap = BitmapFactory.decodeFile(signKey)
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val sticker = SignSticker(bitmap, signKey)
        // A later call with the same key returns this sticker, so its placement matrix, which ะย
        // reads, is kept.
        synchronized(sign.stickerMap) { sign.stickerMap[signKey] = sticker }
        return sticker
    }

    /**
     * Records how the page of [sign] is shown in [photoView] (scaled to fit and centred, as the
     * page view lays it out): the page size, its offset in the view and the matrix from page to
     * view. [drawable] is the page image just loaded; null takes the one the view shows. The
     * sticker view lies over the page view, so the stickers' places can later be mapped back onto
     * the page image ([ะย]). Nothing is recorded while the view or the image has no size.
     */
    @JvmStatic
    fun พสต(sign: SignBean, photoView: ImageView, stickerView: View, drawable: Drawable?) {
        // The drawable passed in comes first, because the view may not show the new image yet;
        // with neither, nothing is recorded.
        val image = drawable ?: photoView.drawable ?: return
        val dw = image.intrinsicWidth
        val dh = image.intrinsicHeight
        // If the page view has not been laid out yet, the sticker view's size over the same area
        // is used instead.
        val vw = if (photoView.width > 0) photoView.width else stickerView.width
        val vh = if (photoView.height > 0) photoView.height else stickerView.height
        if (dw <= 0 || dh <= 0 || vw <= 0 || vh <= 0) return
        // Fit-centre uses the smaller ratio so the whole page shows. A 1000x2000 page in a 500x800
        // view gives scale 0.4, a shown size of 400x800, and offsets of 50 and 0.
        val scale = minOf(vw.toFloat() / dw, vh.toFloat() / dh)
        val offsetX = (vw - dw * scale) / 2f
        val offsetY = (vh - dh * scale) / 2f
        sign.pageWidth = dw
        sign.pageHeight = dh
        sign.offsetX = offsetX.roundToInt()
        sign.offsetY = offsetY.roundToInt()
        // The scale is applied before the translation, so page point (x,y) maps to
        // (x*scale+offsetX, y*scale+offsetY); in the example above, (1000,2000) maps to (450,800).
        sign.matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(offsetX, offsetY)
        }
    }

    /**
     * Draws the signatures placed on the page of [sign] into its page image. With
     * [forceOverwrite] the page image file is written over; otherwise the result goes to a new
     * image file (next to it) that becomes the bean's pageSrc, leaving the old file as it was.
     * The drawn signatures then belong to the image, so the bean's stickers are cleared. A page
     * without signatures, without an image, or never shown (no recorded place) is left alone.
     */
    @JvmStatic
    fun ะย(sign: SignBean, context: Context, forceOverwrite: Boolean) {
        val source = sign.pageSrc ?: return
        // Only keys in stickers that also have an entry in stickerMap are drawn. List order is
        // draw order, so later signatures cover earlier ones.
        val placed = synchronized(sign.stickerMap) { sign.stickers.mapNotNull { sign.stickerMap[it] } }
        // Without a recorded matrix, view positions cannot be mapped back to the page, so nothing
        // changes.
        val pageToView = sign.matrix ?: return
        if (placed.isEmpty() || sign.pageWidth <= 0 || sign.pageHeight <= 0) return
        // A page image that cannot be decoded leaves the bean unchanged.
        val page = BitmapFactory.decodeFile(source) ?: return
        // decodeFile returns an immutable bitmap by default, and a Canvas needs a mutable one, so
        // an ARGB_8888 copy is made and the decoded bitmap is recycled at once.
        val bitmap = if (page.isMutable) page else page.copy(Bitmap.Config.ARGB_8888, true).also { page.recycle() }
        // view -> shown page -> page image as stored (the shown one may have been scaled down).
        val viewToImage = Matrix()
        // A matrix with zero scale has no inverse; the page is then left alone.
        if (!pageToView.invert(viewToImage)) return
        // The inverse maps view points onto the recorded page size, and postScale stretches them
        // to the decoded bitmap. If the recorded width is 1000 and the file decodes 2000 wide, x
        // is doubled.
        viewToImage.postScale(bitmap.width.toFloat() / sign.pageWidth, bitmap.height.toFloat() / sign.pageHeight)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        for (sticker in placed) {
            // Each sticker's matrix places it in view coordinates, and appending viewToImage moves
            // it onto the page image. Working on a copy leaves the sticker's own matrix unchanged.
            val m = Matrix(sticker.matrix)
            m.postConcat(viewToImage)
            canvas.drawBitmap(sticker.bitmap, m, paint)
        }
        // Without overwrite, the new file gets a time-stamped name next to the source, or in the
        // cache folder when the source has no parent, so older references to the source still show
        // it unsigned.
        val target = if (forceOverwrite) File(source) else
            File(File(source).parentFile ?: context.cacheDir, "sign_${System.currentTimeMillis()}_${File(source).name}")
        // A name ending in .png, in any case, is written as PNG so transparency survives; every
        // other name is written as JPEG at quality 100.
        val format = if (target.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        // use closes the stream even when compress throws; an error opening the file reaches the
        // caller.
        FileOutputStream(target).use { bitmap.compress(format, 100, it) }
        bitmap.recycle()
        // A cached copy of the old image would hide the signatures.
        BitmapLruCache.instance.memoryCache.remove(target.absolutePath)
        // pageSrc now names the written file, so a later call draws onto the signed image.
        sign.pageSrc = target.absolutePath
        // Both collections are cleared under the same lock, so a later ฬฤ builds a new sticker
        // instead of reusing one already drawn into the image.
        synchronized(sign.stickerMap) {
            sign.stickers.clear()
            sign.stickerMap.clear()
        }
    }

    /** The public field [name] of [target], or the value of its getter. */
    private fun read(target: Any, name: String): Any? {
        // Public fields are tried first, and a bean that exposes the value through a getter falls
        // back to getX: "stickers" calls getStickers().
        val type = target.javaClass
        return try {
            type.getField(name).get(target)
        } catch (e: NoSuchFieldException) {
            // Only a missing field leads here; a missing getter throws NoSuchMethodException to
            // the caller.
            type.getMethod("get" + name.replaceFirstChar { it.uppercaseChar() }).invoke(target)
        }
    }

    private fun write(target: Any, name: String, value: Any?) {
        // Only public fields can be set. A missing field throws NoSuchFieldException, and a value
        // of the wrong type throws IllegalArgumentException.
        target.javaClass.getField(name).set(target, value)
    }
}
