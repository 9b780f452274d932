package app.wifi

/**
 * A Wi-Fi network to join, as the enable_wifi action gives it: security ("WPA", "WPA2", "WPA3",
 * "SAE", "WEP", "NONE"/"OPEN"; null or empty means open), SSID and password without quotes, whether
 * the SSID may be hidden (probed directly) and whether a randomized MAC address is used.
 */
class WifiNetwork(
    val security: String?,
    val ssid: String,
    val password: String?,
    val hidden: Boolean,
    val randomizedMac: Boolean
)
