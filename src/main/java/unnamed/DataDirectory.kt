package unnamed

import android.content.Context
import java.io.File

/** The app's private data folder (the parent of shared_prefs and files). */
fun getDataDirectory(context: Context): File = File(context.applicationInfo.dataDir)
