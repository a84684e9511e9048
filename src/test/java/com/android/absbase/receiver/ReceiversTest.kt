/*
 * Checks that system broadcasts reach the listeners registered on the app's receivers. It covers a
 * package install, an install of a sibling app that SpreadSoft watches, and a connectivity change
 * that also re-runs the country lookup. Each test starts from a fresh process state through
 * TestProcess.restart and collects every logged event through a sink on EventLogger, which is
 * removed afterwards. Listeners a test adds to shared static lists are taken off in finally
 * blocks, so a failed assertion does not leave them behind for the next test.
 */
package com.android.absbase.receiver

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import com.obmeren.pdf.function.SpreadSoft
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.BrotherInstallListener
import unnamed.EventLogger
import unnamed.GeoIpLocator
import unnamed.LocalHttpServer
import unnamed.PrefsManager
import unnamed.TestProcess

/** The system broadcasts the app listens to reach the listeners its parts register. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Copy-on-write, so the sink can append from any thread while the test filters the list.
     */
    private val events = CopyOnWriteArrayList<EventLogger.Event>()
    private val sink = EventLogger.Sink { events += it }

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        EventLogger.addSink(sink)
    }

    @After
    fun removeSink() = EventLogger.removeSink(sink)

    private fun packageAdded(packageName: String) =
        Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$packageName"))

    @Test
    fun packageAddedReachesTheInstallListeners() {
        val added = mutableListOf<String?>()
        val listener = object : InstalledReceiver.SystemInstallListener {
            override fun onPackageAdded(packageName: String?) { added += packageName }
            override fun onPackageRemoved(packageName: String?) {}
        }
        InstalledReceiver.systemInstallListeners += listener
        try {
            val intent = packageAdded("com.example.other")
            // Asks the package manager which receivers the manifest declares for this action, and
            // proves exactly one is named: InstalledReceiver.
            val receivers = app.packageManager.queryBroadcastReceivers(intent, 0).map { it.activityInfo.name }
            assertEquals(listOf(InstalledReceiver::class.java.name), receivers)
            // Delivered as the system delivers it to the receiver the manifest names (Robolectric
            // leaves the <data> part out of the filters it registers, so it cannot route this one).
            InstalledReceiver().onReceive(app, intent)
            assertEquals(listOf<String?>("com.example.other"), added)
        } finally {
            InstalledReceiver.systemInstallListeners -= listener
        }
    }

    @Test
    fun aSiblingAppInstalledLaterIsLoggedOnce() {
        // SpreadSoft finds none of the sibling apps installed and listens for their installs.
        SpreadSoft.className
        val deadline = System.nanoTime() + 10_000_000_000L
        while (SystemInstallBroadcastReceiver.listeners.values.none { it is BrotherInstallListener }) {
            check(System.nanoTime() < deadline) { "SpreadSoft did not start listening" }
            Thread.sleep(10)
        }
        // Clears the flag that marks this sibling as already logged, so the first delivery below
        // is counted; the test expects the flag set at the end.
        PrefsManager.putBoolean2("ss_br_dkefcom.kooky", false)

        // Two deliveries of the same install show that the second is ignored once the flag is set:
        // one pair of events is logged, not two.
        repeat(2) {
            // Delivered as the system delivers it to the receiver SpreadSoft registered.
            SystemInstallBroadcastReceiver.onReceive(app, packageAdded("com.kooky"))
        }
        // An unrelated package must log nothing under the ss_Brother prefix.
        SystemInstallBroadcastReceiver.onReceive(app, packageAdded("com.example.other"))

        val logged = events.filter { it.name.startsWith("ss_Brother") }
        assertEquals(listOf("ss_Brother_com_kooky", "ss_BrotherInfo"), logged.map { it.name })
        assertEquals("install_other", logged[0].params["state"])
        assertTrue(PrefsManager.getBoolean2("ss_br_dkefcom.kooky", false))
    }

    @Test
    fun aNetworkChangeReachesTheListenersAndTheCountryLookupRunsAgain() {
        LocalHttpServer().use { server ->
            server.answer("/json", 200, """{"countryCode":"DE","query":"203.0.113.7","city":"Berlin"}""")
            // Points the lookup at the local server and resets the first-lookup flag and the
            // country, so refresh really asks the server.
            GeoIpLocator.primaryLookupUrl = server.base + "/json"
            GeoIpLocator.firstLookup = true
            GeoIpLocator.country = ""

            // The country lookup starts listening to network changes and looks the country up.
            val looked = CountDownLatch(1)
            GeoIpLocator.listeners += object : GeoIpLocator.Callback { override fun onDone() = looked.countDown() }
            GeoIpLocator.refresh()
            assertTrue(looked.await(10, TimeUnit.SECONDS))
            assertEquals("DE", GeoIpLocator.country)

            // Wi-Fi comes up.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            // Hands the receiver the shadowed manager, so the Wi-Fi state set next is what it
            // reads.
            NetworkStateReceiver.connectivityManager = connectivity
            shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
                )
            )
            val seen = mutableListOf<String>()
            val watcher = object : NetworkStateReceiver.NetworkChangeListener {
                override fun onNetworkStateChanged(type: NetworkStateReceiver.NetworkType, state: NetworkStateReceiver.NetworkState) {
                    seen += "$type/$state"
                }
                override fun onNetworkChanging() { seen += "changing" }
                override fun onNetworkRefresh() { seen += "refresh" }
            }
            // Keyed by the listener's hashCode, which is also how the finally block finds it to
            // take it off.
            NetworkStateReceiver.listeners[watcher.hashCode()] = watcher
            try {
                val requestsBefore = server.requests.size
                GeoIpLocator.firstLookup = true
                val lookedAgain = CountDownLatch(1)
                GeoIpLocator.listeners += object : GeoIpLocator.Callback { override fun onDone() = lookedAgain.countDown() }

                // Delivered as the system delivers it to the registered receiver.
                NetworkStateReceiver.onReceive(app, Intent(ConnectivityManager.CONNECTIVITY_ACTION))

                // A tunnel interface on this machine would make it a VPN, as the receiver reports.
                val vpn = NetworkStateReceiver.resolveNetworkState() == NetworkStateReceiver.NetworkState.STATE_CONNECTED
                val type = if (vpn) NetworkStateReceiver.NetworkType.TYPE_VPN else NetworkStateReceiver.NetworkType.TYPE_WIFI
                assertEquals(listOf("changing", "refresh", "$type/STATE_CONNECTED"), seen)
                assertEquals(vpn, GeoIpLocator.vpnActive)
                // The country lookup heard the change too and asked again.
                assertTrue(lookedAgain.await(10, TimeUnit.SECONDS))
                // Exactly one more request: the change caused one lookup, not several.
                assertEquals(requestsBefore + 1, server.requests.size)
            } finally {
                NetworkStateReceiver.listeners.remove(watcher.hashCode())
            }
        }
    }
}
