package wifi

import android.annotation.SuppressLint
import android.net.wifi.WifiManager

/**
 * Wi-Fi lookups for FmsAgentBroadcastReceiver.
 */
object DistributorResolver {

    /**
     * The SSID of the configured network [networkId] as the platform stores it (in quotes for a
     * UTF-8 name, e.g. "\"Lab\""), or null when no configured network has that id.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getSsidForNetwork(wifiManager: WifiManager, networkId: Int): String? =
        wifiManager.configuredNetworks?.firstOrNull { it.networkId == networkId }?.SSID
}
