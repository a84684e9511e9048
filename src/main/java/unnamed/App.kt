package unnamed

import android.content.Context
import com.android.absbase.ui.BaseApplication

/**
 * The app's Application (named in the manifest). BaseApplication sets up the preferences layer
 * before anything else runs; this class gives the rest of the code the app's context.
 */
class App : BaseApplication() {

    companion object {
        @JvmStatic
        fun getContext(): Context = AppEnvironment.appContext!!
    }
}
