package app.wifi

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import logging.Logger
import java.util.Locale

/**
 * Saves a Wi-Fi network in the device's configured networks (replacing the one with the same SSID)
 * and connects to it. Adding networks this way needs the device owner or a system app on Android 10
 * and later.
 */
class WifiConnector(context: Context, private val wifiManager: WifiManager) {

    /**
     * True when the network was saved and enabled; false for an unsupported security type or when
     * the system refuses the network.
     */
    fun connect(network: WifiNetwork): Boolean {
        val config = buildConfiguration(network) ?: return false
        val existing = findConfiguredNetwork(config.SSID)
        val networkId = if (existing != null) {
            config.networkId = existing.networkId
            wifiManager.updateNetwork(config)
        } else {
            wifiManager.addNetwork(config)
        }
        if (networkId == -1) {
            Logger.warn("Wi-Fi network ${network.ssid} was refused")
            return false
        }
        // true disconnects from the current network so this one is joined now.
        val enabled = wifiManager.enableNetwork(networkId, true)
        if (enabled) wifiManager.reconnect()
        return enabled
    }

    private fun buildConfiguration(network: WifiNetwork): WifiConfiguration? {
        val config = WifiConfiguration()
        config.SSID = quote(network.ssid)
        config.hiddenSSID = network.hidden
        val password = network.password.orEmpty()
        when (network.security.orEmpty().trim().uppercase(Locale.US)) {
            "", "NONE", "OPEN" -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            "WEP" -> {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                // 10, 26 or 58 hex digits are a raw key; anything else is an ASCII key.
                config.wepKeys[0] = if (password.length in setOf(10, 26, 58) && isHex(password)) password else quote(password)
                config.wepTxKeyIndex = 0
            }
            "WPA", "WPA2", "WPA/WPA2", "WPA_PSK", "WPA-PSK", "WPA2-PSK", "PSK" -> {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                config.preSharedKey = preSharedKey(password)
            }
            "WPA3", "SAE" -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return unsupported(network)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    config.setSecurityParams(WifiConfiguration.SECURITY_TYPE_SAE)
                } else {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.SAE)
                }
                config.preSharedKey = quote(password)
            }
            else -> return unsupported(network)
        }
        setMacRandomization(config, network.randomizedMac)
        return config
    }

    private fun unsupported(network: WifiNetwork): WifiConfiguration? {
        Logger.warn("Unsupported Wi-Fi security ${network.security} for ${network.ssid}")
        return null
    }

    /**
     * The MAC setting exists from Android 10; before Android 13 it is a field only system apps
     * reach, so a failure there keeps the system default.
     */
    private fun setMacRandomization(config: WifiConfiguration, randomized: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            config.setMacRandomizationSetting(
                if (randomized) WifiConfiguration.RANDOMIZATION_PERSISTENT else WifiConfiguration.RANDOMIZATION_NONE
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val field = WifiConfiguration::class.java.getField("macRandomizationSetting")
                // 1 is RANDOMIZATION_PERSISTENT, 0 RANDOMIZATION_NONE.
                field.setInt(config, if (randomized) 1 else 0)
            } catch (e: Exception) {
                Logger.warn("Cannot set the MAC randomization of ${config.SSID}: $e")
            }
        }
    }

    /**
     * A saved network whose SSID equals the quoted one, or null when none is saved or the list
     * cannot be read.
     */
    private fun findConfiguredNetwork(quotedSsid: String): WifiConfiguration? = try {
        wifiManager.configuredNetworks?.firstOrNull { it.SSID == quotedSsid }
    } catch (e: SecurityException) {
        Logger.warn("Cannot read the configured Wi-Fi networks: $e")
        null
    }

    // 64 hex digits are a raw PSK; anything else is a passphrase, which the system wants quoted.
    private fun preSharedKey(password: String): String =
        if (password.length == 64 && isHex(password)) password else quote(password)

    private fun isHex(value: String): Boolean = value.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }

    private fun quote(value: String): String = "\"" + value + "\""
}
