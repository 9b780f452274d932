package network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import signal.WifiSignalSource
import time.ClockSource

/**
 * Turns the kind of the active network into a [NetworkState] with the signal level of the Wi-Fi
 * source or of the mobile source, and publishes it; the latest state is replayed to new
 * collectors.
 */
class NetworkMonitor(
    private val wifiSignal: WifiSignalSource,
    private val mobileSignal: ClockSource
) {
    /** The kind of network NetworkSource found. */
    enum class Transport { WIFI, CELLULAR, OTHER, NONE }

    private val states = MutableSharedFlow<NetworkState>(replay = 1, extraBufferCapacity = 1)

    fun getStateFlow(): Flow<NetworkState> = states.asSharedFlow()

    fun update(transport: Transport) {
        val state = when (transport) {
            Transport.WIFI -> NetworkState.Wifi(true, wifiSignal.getLevel())
            Transport.CELLULAR -> NetworkState.Mobile(true, mobileSignal.getLevel())
            Transport.OTHER -> NetworkState.Wifi(false, WifiSignalSource.SignalLevel.Zero)
            Transport.NONE -> NetworkState.Disconnected
        }
        states.tryEmit(state)
    }
}
