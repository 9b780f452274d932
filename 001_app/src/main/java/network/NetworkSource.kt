/*
 * Watches the device's default network and reports its kind to the monitor as WIFI, CELLULAR,
 * OTHER or NONE. start registers one callback whose events, like an immediate read, all go through
 * report; stop unregisters it, and refresh reads once on the IO dispatcher.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Follows the device's default network through ConnectivityManager and reports its kind to the
 * [NetworkMonitor]. start and stop pair up; refresh reads the current network once.
 */
class NetworkSource(
    private val context: Context,
    private val monitor: NetworkMonitor
) {
    /**
     * Null when the service is absent; start then does nothing and report sends NONE.
     */
    private val connectivityManager: ConnectivityManager? =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = report()
        override fun onLost(network: Network) = report()
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = report()
    }

    fun start() {
        val manager = connectivityManager ?: return
        // The same callback may be registered only once; ConnectivityManager throws on a second
        // registration.
        if (registered) return
        try {
            manager.registerDefaultNetworkCallback(callback)
            registered = true
        } catch (e: RuntimeException) {
            // No permission or too many callbacks: refresh still reports the state on resume.
        }
        // Sends the current state at once, even when registration failed.
        report()
    }

    fun stop() {
        if (!registered) return
        connectivityManager?.unregisterNetworkCallback(callback)
        registered = false
    }

    suspend fun refresh() {
        withContext(Dispatchers.IO) { report() }
    }

    private fun report() {
        val manager = connectivityManager
        // With no active network getNetworkCapabilities receives null and returns null, which maps
        // to NONE.
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        val transport = when {
            capabilities == null -> NetworkMonitor.Transport.NONE
            // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports counts
            // as WIFI.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkMonitor.Transport.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkMonitor.Transport.CELLULAR
            else -> NetworkMonitor.Transport.OTHER
        }
        monitor.update(transport)
    }
}
