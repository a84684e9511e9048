/*
 * An AsyncTask that holds its fragment weakly. The background step filters the bitmap and saves
 * it; the main-thread step updates the page and the fragment's task bookkeeping. The result code
 * is 1 on success and 0 otherwise.
 */
package unnamed

import android.graphics.Bitmap
import android.os.AsyncTask
import com.obmeren.pdf.function.edit.EditFragment
import com.obmeren.pdf.utils.saveToTempDir
import java.lang.ref.WeakReference

/**
 * Runs the chosen filter on one page of the edit screen off the main thread: the page's bitmap goes
 * through the filter, the result is saved as the page image and the page is redrawn. A failed
 * filter or save leaves the page as it was. The loading view hides when the last task is done.
 */
@Suppress("DEPRECATION")
class FilterTask(
    fragment: EditFragment,
    private val bitmap: Bitmap,
    private val filter: FilterResult,
    private val index: Int
) : AsyncTask<Bitmap, Int, Int>() {
    private val fragmentRef = WeakReference(fragment)
    private var resultPath: String? = null

    override fun doInBackground(vararg params: Bitmap): Int {
        // A FilterResult that is not a FilterBean cannot be applied and counts as a failure.
        val bean = filter as? FilterBean ?: return 0
        // One filter run at a time: the filters share one renderer.
        val filtered = synchronized(FilterManager.instance) {
            FilterManager.instance.applyFilter(bitmap, bean)
        } ?: return 0
        resultPath = filtered.saveToTempDir() ?: return 0
        return 1
    }

    override fun onPostExecute(result: Int) {
        // If the fragment is gone, nothing is updated, neither the task list nor the loading view.
        val fragment = fragmentRef.get() ?: return
        fragment.loadTasks.remove(this)
        if (result == 1) {
            // getOrNull skips the write when the index no longer names a page.
            fragment.editBeans.getOrNull(index)?.signBean?.pageSrc = resultPath
            fragment.imageAdapter.notifyItemChanged(index)
        }
        if (fragment.loadTasks.isEmpty()) {
            fragment.loadingView2?.hide()
        }
    }
}
