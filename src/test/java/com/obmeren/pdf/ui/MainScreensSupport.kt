/*
 * Resets and drives the app's process-wide state for the Robolectric tests of the main screens.
 * newProcess runs before each test: it closes MMKV, drops PrefsManager's caches and reruns App's
 * attach step on the current application. It also clears purchases, points FileProvider at the
 * documents folder and marks the device online. When a test needs billing, playStore rebuilds
 * BillingManager's connection and makes the Play Store billing bind reach a PlayBillingService.
 * Screens passed to started are closed by endProcess after the test, while waitUntil and advance
 * move the main looper's clock as the test waits.
 */
package com.obmeren.pdf.ui

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.App
import androidx.core.content.FileProvider
import com.android.billing.compat.BillingManager
import com.obmeren.pdf.function.pdf.PdfManager
import java.io.File
import unnamed.AppEnvironment
import unnamed.BillingHelper
import unnamed.OcrBeanStore
import unnamed.PrefsManager
import java.util.concurrent.TimeUnit
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import com.android.vending.billing.PlayBillingService
import unnamed.BillingClientImpl
import org.robolectric.android.controller.ActivityController

/** What the start, history, wheel and share tests share: a new process of the app per test, online, and waiting on the main thread. */
object MainScreensSupport {
    /**
     * Must equal the authority the app's content URIs carry: the FileProvider cache below is keyed
     * by it, and the share tests assert it on the URIs they receive.
     */
    const val AUTHORITY = "pdf.document.scanner.fileprovider"

    /**
     * A getter rather than a stored value, so every use reads the application of the running test
     * instead of one kept from an earlier test.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Statics outlive one test in Robolectric's sandbox: each test starts as a new process of the app. */
    fun newProcess() {
        MMKV.onExit()
        // The preference caches go with the old process, so proxies are opened again against this
        // test's application.
        PrefsManager.initialized = false
        PrefsManager.proxyCache.clear()
        PrefsManager.defaultProxy = null
        // Cleared before the attach step runs, then set to the test application afterwards, so it
        // ends on this test's context whatever attach did with it.
        AppEnvironment.appContext = null
        // attachBaseContext is protected on ContextWrapper, so it is reached by reflection and
        // made accessible before being invoked on a fresh App.
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(App(), (app as ContextWrapper).baseContext)
        AppEnvironment.appContext = app
        // Nothing bought yet, and no remote billing config.
        BillingManager.purchasesByType.clear()
        BillingHelper.styleConfig.selectedConfig = null
        // One storage for the process: the document store keeps the documents folder it found first
        // (each Robolectric test has other folders), so the FileProvider's "documents" root is that one.
        val roots = Class.forName("androidx.core.content.FileProvider\$SimplePathStrategy")
        // SimplePathStrategy is FileProvider's private path mapper, so it is built by reflection
        // with the same authority and given one root named "documents".
        val strategy = roots.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(AUTHORITY)
        roots.getDeclaredMethod("addRoot", String::class.java, File::class.java).apply { isAccessible = true }
            .invoke(strategy, "documents", File(PdfManager.externalFilesPath))
        // FileProvider looks up a cached strategy per authority before reading its paths XML.
        // Replacing the whole cache with this one entry decides which folder content URIs under
        // AUTHORITY resolve to.
        @Suppress("UNCHECKED_CAST")
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<String, Any>)
            .apply { clear(); put(AUTHORITY, strategy) }
        // The OCR store closes its database; the next use opens it anew.
        OcrBeanStore.close()
        // The device is online.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow ConnectivityManager reports the INTERNET capability on its active network, so
        // code that checks for a connection sees one.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
    }

    /** The device has the Play Store, whose billing service is the stand-in; the app's billing connects to it anew. */
    fun playStore(): PlayBillingService {
        // Product infos, listeners and connection state are reset, and a new BillingClientImpl is
        // built, so billing connects from scratch instead of reusing the last test's connection.
        BillingManager.productInfos.clear()
        BillingManager.connectionListeners.clear()
        BillingManager.purchasesListeners.clear()
        BillingManager.connectionState = 0
        BillingManager.billingClient = BillingClientImpl(null, app, BillingManager.purchaseUpdateHandler)
        val store = PlayBillingService(app)
        val component = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        // Registers a service resolving the billing BIND intent in the Play Store package; without
        // it, the query for a billing service finds nothing.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(component.packageName),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className } })
        // Binding to that component hands back store, which the test keeps to read and complete
        // the purchases the app starts.
        shadowOf(app).setComponentNameAndServiceForBindService(component, store)
        return store
    }

    /**
     * Controllers of screens a test opened, in the order they were started; endProcess empties the
     * list.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    /** A screen the test starts; [endProcess] closes it. */
    fun <T : Activity> started(controller: ActivityController<T>): ActivityController<T> = controller.also { started += it }

    /**
     * The process of one test ends: its screens close (their observers of the app-wide bus go with
     * them) and nothing stays bought, so the next test, of any class, starts clean.
     */
    fun endProcess() {
        // Closes the last-started screen first. Each lifecycle step is wrapped on its own, so a
        // screen already finished or destroyed does not stop the others from closing.
        started.asReversed().forEach { c ->
            runCatching { c.pause() }
            runCatching { c.stop() }
            runCatching { c.destroy() }
        }
        started.clear()
        // Purchases and the remote billing config are cleared again, so nothing a test bought or
        // set carries into a test of another class.
        BillingManager.purchasesByType.clear()
        BillingHelper.styleConfig.selectedConfig = null
    }

    /** Runs the main thread (and lets background work finish) until [done] holds. */
    fun waitUntil(seconds: Long = 10, done: () -> Boolean) {
        // The deadline is real time, not the looper's clock: each round takes at least 5 ms of
        // real time and moves the main clock 20 ms. So the default 10 s can move the main clock by
        // up to about 40 s.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            // The main thread's clock moves on a little each round, so delayed work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            // The short real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(5)
        }
    }

    /** Lets [ms] of the main thread's clock pass, running what falls due. */
    fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    }

    /**
     * Removes earlier tests' document folders. Each test's clock starts at the same second, which
     * names a new document's folder, so a name would be taken there already.
     */
    fun removeDocumentFolders() {
        // Only entries holding a finalDirName subfolder are deleted; a missing documents folder
        // gives null from listFiles, and nothing is removed.
        File(PdfManager.externalFilesPath).listFiles()?.filter { File(it, PdfManager.finalDirName).isDirectory }?.forEach { it.deleteRecursively() }
    }
}
