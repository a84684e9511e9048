/*
 * Runs the app's start in onCreate: the one-time migration of old documents, the background parts,
 * then the ads; it also supplies WorkManager's configuration and static access to the app context.
 */
package unnamed

import android.content.Context
import androidx.work.Configuration
import com.android.absbase.ui.BaseApplication
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.function.config.InitOldDataErrorHandler
import com.obmeren.pdf.function.config.migrateOldData
import kotlinx.coroutines.Dispatchers

/**
 * The app's Application (named in the manifest). BaseApplication sets up the preferences layer
 * before anything else runs; this class gives the rest of the code the app's context and starts
 * the parts that nothing else starts.
 */
class App : BaseApplication(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        // Documents saved before the folder tree existed get their place in it, once.
        if (!PrefsManager.getBoolean2("sivnwi_inavoold", false)) {
            // Threads.ปะ gets the process scope, the IO dispatcher and InitOldDataErrorHandler
            // along with migrateOldData; the flag is only read here.
            Threads.ปะ(ApplicationScope.scope, Dispatchers.IO, InitOldDataErrorHandler) { migrateOldData() }
        }
        startBackgroundParts(this)
        startAds(this)
    }

    /** WorkManager starts on its first use (the billing report's), with its default configuration. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        @JvmStatic
        fun getContext(): Context = AppEnvironment.appContext!!
    }
}
