package network

import signal.WifiSignalSource.SignalLevel

/**
 * The active network as the status bar shows it: mobile or Wi-Fi with its signal level, or none.
 */
sealed class NetworkState {
    data class Mobile(val connected: Boolean, val level: SignalLevel) : NetworkState()
    data class Wifi(val connected: Boolean, val level: SignalLevel) : NetworkState()
    object Disconnected : NetworkState()
}
