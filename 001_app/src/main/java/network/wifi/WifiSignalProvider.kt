/*
 * Reports the current Wi-Fi signal strength as a SignalLevel by bucketing the RSSI of the
 * connection that WifiManager reports.
 */
package network.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import signal.WifiSignalSource
import signal.WifiSignalSource.SignalLevel

/**
 * WifiManager backed implementation of WifiSignalSource.
 *
 */
class WifiSignalProvider(
    private val wifiManager: WifiManager
) : ConnectivityManager.NetworkCallback(), WifiSignalSource {

    constructor(context: Context) : this(context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)

    override fun getLevel(): SignalLevel {
        val levelSize = SignalLevel.values().size
        val rssi = wifiManager.connectionInfo.rssi
        // calculateSignalLevel returns 0 to levelSize - 1, so the index always fits; for example,
        // if SignalLevel had five values, the result would lie in 0..4, with the strongest signals
        // at 4.
        val level = WifiManager.calculateSignalLevel(rssi, levelSize)
        return SignalLevel.values()[level]
    }
}
