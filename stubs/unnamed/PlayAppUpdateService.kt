// Stands in for the Play Store's side of in-app updates, under the name the app's code gives Play
// Core's update component (UpdateComponent, built from a ContextHolder2). This host has no Play
// Store, so its factory hands out Play Core's own FakeAppUpdateManager, one per process: it answers
// that the installed version is current, and only a test's own call (setUpdateAvailable) puts an
// update on offer.
package unnamed

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager

class UpdateComponent(holder: ContextHolder2) {
    val appUpdateManagerFactory = Factory(holder.context)

    class Factory(context: Context) {
        /** The Play Store's answers on this host. */
        val store = FakeAppUpdateManager(context)

        fun create(): AppUpdateManager = store
    }
}
