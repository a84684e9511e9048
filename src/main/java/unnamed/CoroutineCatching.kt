/*
 * Helpers for fragments and lifecycle scopes. launchCatching runs a suspending block on Main and
 * routes any failure other than cancellation to a callback. showStatus undoes the full-screen
 * window flag. dismissSelf removes the fragment on the UI thread. showStatus and dismissSelf do
 * nothing when the fragment has no activity.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launches [block] on the main thread; a failure inside it goes to [onError] (on the main thread)
 * instead of ending the app. Cancellation is not a failure.
 */
fun LifecycleCoroutineScope.launchCatching(onError: (Throwable) -> Unit, block: suspend () -> Unit): Job =
    launch(Dispatchers.Main) {
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation working, for example when the lifecycle ends. If it
            // were caught, the coroutine would finish as if it had completed, and onError would
            // see it as a failure.
            throw e
        } catch (e: Throwable) {
            // The coroutine already runs on Main, so onError always runs on the main thread,
            // whatever dispatcher block switched to.
            withContext(Dispatchers.Main) { onError(e) }
        }
    }

/** Shows the status bar again, as the screens that leave the full-screen editor need. */
@Suppress("DEPRECATION")
fun Fragment.showStatus() {
    val window = activity?.window ?: return
    window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
    // Only the SYSTEM_UI_FLAG_FULLSCREEN bit is cleared; every other system UI flag keeps its
    // value.
    window.decorView.systemUiVisibility =
        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
}

/** Closes this screen (from any thread): it leaves its fragment manager. */
fun Fragment.dismissSelf() {
    val close = Runnable {
        // A fragment that is not added, or a manager whose state is already saved, gets no
        // transaction, since committing then would throw or be lost.
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // When the back stack is not empty, its top entry is popped as well; like the removal,
            // this happens asynchronously.
            if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
        }
    }
    // With no activity nothing runs. runOnUiThread runs the removal at once on the UI thread and
    // posts it from any other thread.
    activity?.runOnUiThread(close)
}
