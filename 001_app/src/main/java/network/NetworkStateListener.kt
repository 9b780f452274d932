package network

/**
 * Receives the network state for the status bar.
 */
interface NetworkStateListener {
    fun setNetworkState(networkState: NetworkState)
}
