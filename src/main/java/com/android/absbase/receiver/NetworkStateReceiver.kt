/*
 * Relays the device's connectivity broadcasts to registered listeners as a network type and state.
 * The singleton registers itself on the application context when first used, and lazily obtains
 * the ConnectivityManager that onReceive and resolveNetworkState query. On a connectivity change,
 * listeners first get onNetworkChanging, then onNetworkRefresh if a Wi-Fi, mobile or VPN network
 * is connected, and finally onNetworkStateChanged. A tunnel interface found by resolveNetworkState
 * overrides the reported type to VPN.
 */
package com.android.absbase.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Parcelable
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.LinkedHashMap
import unnamed.AppEnvironment

/**
 * The init block runs on the first reference to this object, so AppEnvironment.appContext must
 * already be set by then or registration throws.
 */
object NetworkStateReceiver : BroadcastReceiver() {

    /**
     * Keyed by an Int the caller picks, so reusing a key replaces that listener, and LinkedHashMap
     * keeps callbacks in insertion order. Each loop copies the values under the map's lock, so a
     * listener may add or remove entries during a callback.
     */
    val listeners = Collections.synchronizedMap(LinkedHashMap<Int, NetworkChangeListener>())

    var connectivityManager: ConnectivityManager? = null

    /** This receiver, as GeoIpLocator reads it. */
    val placeholder: NetworkStateReceiver
        get() = this

    init {
        val filter = IntentFilter()
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        filter.addAction("android.net.wifi.STATE_CHANGE")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        AppEnvironment.appContext!!.registerReceiver(this, filter)
        initConnectivityManager()
    }

    override fun onReceive(context: Context, intent: Intent) {

        // Retried on each broadcast because the attempt in init may have failed and left the field
        // null.
        initConnectivityManager()

        if ("android.net.wifi.WIFI_STATE_CHANGED" == intent.action) {
            intent.getIntExtra(
                    "wifi_state", 0
            )
        }

        if ("android.net.wifi.STATE_CHANGE" == intent.action) {
            val networkInfo = intent
                    .getParcelableExtra<Parcelable>("networkInfo")
            if (networkInfo != null) {
                (networkInfo as NetworkInfo).state
            }
        }

        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {

            for (listener in synchronized(listeners) { listeners.values.toList() }) {
                listener.onNetworkChanging()
            }

            // Both stay UNKNOWN unless a network is connected. A connected network of any other
            // type, such as Ethernet, triggers no onNetworkRefresh and keeps UNKNOWN unless a VPN
            // interface is found.
            var type = NetworkType.TYPE_UNKNOWN
            var state = NetworkState.STATE_UNKNOWN
            val networkInfo: NetworkInfo? = try {
                connectivityManager?.activeNetworkInfo
            } catch (e: Exception) {
                null
            }

            if (networkInfo != null && networkInfo.isConnected) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    type = NetworkType.TYPE_WIFI
                    state = NetworkState.STATE_CONNECTED
                    notifyListenersChanging()
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    type = NetworkType.TYPE_MOBILE
                    state = NetworkState.STATE_CONNECTED
                    notifyListenersChanging()
                } else if (networkInfo.type == ConnectivityManager.TYPE_VPN) {
                    type = NetworkType.TYPE_VPN
                    state = NetworkState.STATE_CONNECTED
                    notifyListenersChanging()
                }

                // Checked after the type is set, so a tunnel wins: with mobile data connected and
                // an up tun0 interface, listeners receive TYPE_VPN and STATE_CONNECTED.
                if (resolveNetworkState() == NetworkState.STATE_CONNECTED) {
                    type = NetworkType.TYPE_VPN
                    state = NetworkState.STATE_CONNECTED
                }
            }

            for (listener in synchronized(listeners) { listeners.values.toList() }) {
                listener.onNetworkStateChanged(type, state)
            }
        }
    }

    /**
     * Double-checked locking on the class object, so concurrent callers create the manager once;
     * an exception is swallowed and leaves it null for a later call to retry.
     */
    fun initConnectivityManager() {

        if (connectivityManager == null) {
            synchronized(NetworkStateReceiver::class.java) {
                if (connectivityManager == null) {
                    try {
                        connectivityManager = AppEnvironment.appContext!!
                                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Despite its name, this calls onNetworkRefresh, not onNetworkChanging.
     */
    fun notifyListenersChanging() {
        for (listener in synchronized(listeners) { listeners.values.toList() }) {
            listener.onNetworkRefresh()
        }
    }

    /**
     * Reports whether a VPN connection is active.
     */
    fun resolveNetworkState(): NetworkState {
        initConnectivityManager()
        // UNKNOWN survives the interface scan only if listing the interfaces throws, and only then
        // are the ConnectivityManager networks checked.
        var state = NetworkState.STATE_UNKNOWN
        try {
            val nets = Collections.list(NetworkInterface.getNetworkInterfaces())
            state = NetworkState.STATE_DISCONNECTED
            nets@ for (net in nets) {
                // An interface counts only when it is up and holds at least one address.
                if (net.isUp && net.interfaceAddresses.size != 0) {
                    val name = net.name
                    // Tunnel interfaces indicate an active VPN
                    if (name.startsWith("tun") || name.startsWith("ppp")
                            || name.startsWith("tap")) {
                        state = NetworkState.STATE_CONNECTED
                        break@nets
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (state == NetworkState.STATE_UNKNOWN) {
            connectivityManager!!.let {
                val networks = it.allNetworks
                state = NetworkState.STATE_DISCONNECTED
                // The first VPN network decides: if it is not CONNECTED, the loop still stops and
                // DISCONNECTED is returned.
                for (network in networks) {
                    val networkInfo = it.getNetworkInfo(network)
                    if (networkInfo.type == ConnectivityManager.TYPE_VPN) {
                        if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                            state = NetworkState.STATE_CONNECTED
                        }
                        break
                    }
                }
            }
        }
        return state
    }

    interface NetworkChangeListener {

        fun onNetworkStateChanged(type: NetworkType, state: NetworkState)

        fun onNetworkChanging()

        fun onNetworkRefresh()
    }

    enum class NetworkType {
        TYPE_UNKNOWN, TYPE_WIFI, TYPE_MOBILE, TYPE_VPN
    }

    enum class NetworkState {
        STATE_UNKNOWN, STATE_ENABLED, STATE_DISABLED, STATE_CONNECTED, STATE_DISCONNECTED
    }

}
