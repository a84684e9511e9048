/*
 * Starts the App again inside Robolectric's sandbox and checks that its start sets up the
 * preferences layer over MMKV in filesDir/sp, moves old-format stores into it only on the first
 * start, and keeps written values across starts. restartProcess first clears the static state held
 * by MMKV, PrefsManager and AppEnvironment. It then runs a fresh App's start code by calling its
 * protected attachBaseContext. Every test begins with it, and the tests call it again wherever
 * they need a second start.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import org.robolectric.RuntimeEnvironment
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The app's process start: the Application the manifest names sets up its preferences layer. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The directory the start is expected to give MMKV as its root; the first test compares
     * MMKV.getRootDir() with its absolute path.
     */
    private val root = File(app.filesDir, "sp")

    /** Starts the Application again as a new process of the app would. */
    private fun restartProcess() {
        // MMKV.onExit releases MMKV's state, so the App started below has to initialize it again.
        MMKV.onExit()
        // The start sets initialized again, which the first test asserts. Clearing the cache and
        // the default proxy keeps proxies from the previous start out of this one.
        PrefsManager.initialized = false
        PrefsManager.proxyCache.clear()
        PrefsManager.defaultProxy = null
        AppEnvironment.appContext = null
        // attachBaseContext is protected in ContextWrapper, hence getDeclaredMethod and
        // isAccessible. The new App gets the sandbox application's base context, so it sees the
        // same filesDir as app.
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(App(), (app as ContextWrapper).baseContext)
    }

    /** Statics outlive one test in Robolectric's sandbox: each test starts as a new process. */
    @Before
    fun newProcess() = restartProcess()

    /** Writes a store in the old format, a value file with a "...type" companion. */
    private fun writeLegacy(name: String, key: String, value: String) {
        // Writes a string and an int of 3 under "$key-count", so the migration check covers two
        // value types.
        LegacyPrefs(name, Context.MODE_PRIVATE).apply { putString(key, value); putInt("$key-count", 3); apply() }
    }

    @Test
    fun startConfiguresPreferencesAndMigratesOldStoresOnce() {
        assertTrue(app is App)
        assertTrue(PrefsManager.initialized)
        assertTrue(PrefsManager.config.mmkvEnabled)
        assertEquals(root.absolutePath, MMKV.getRootDir())

        // A fresh install that holds old-format stores, then its first start.
        root.deleteRecursively()
        // root is wiped and MMKV is initialized by hand so the legacy store exists before the
        // start whose migration is being checked.
        MMKV.initialize(app, root.absolutePath, MMKVLogLevel.LevelNone)
        writeLegacy("settings", "theme", "dark")
        restartProcess()
        // The companion "...type" file being gone shows that this start migrated "settings".
        assertFalse(File(root, "settings...type").exists())
        val settings = PrefsManager.openPrefs("settings")
        assertEquals("dark", settings.getString("theme", null))
        assertEquals(3, settings.getInt("theme-count", 0))

        // The second start leaves stores alone.
        writeLegacy("later", "k", "v")
        // A later start must not migrate again: "later" still has its companion file afterwards.
        restartProcess()
        assertTrue(File(root, "later...type").exists())
    }

    @Test
    fun valueWrittenThroughPrefsManagerIsReadAfterRestart() {
        // Values are written through a PrefsManager proxy and then read through the platform's
        // getSharedPreferences after a restart. The two paths must therefore reach the same store.
        PrefsManager.openProxyFromApp("prefs_test", Context.MODE_PRIVATE).apply {
            putString("name", "scan")
            putStringSet("tags", mutableSetOf("a", "b"))
            putLong("time", 42L)
        }
        restartProcess()
        val prefs = app.getSharedPreferences("prefs_test", Context.MODE_PRIVATE)
        assertEquals("scan", prefs.getString("name", null))
        assertEquals(setOf("a", "b"), prefs.getStringSet("tags", null))
        assertEquals(42L, prefs.getLong("time", 0L))
    }
}
