package signal

/**
 * Current Wi-Fi signal strength as one of five levels (implementation:
 * network.wifi.WifiSignalProvider); the status bar picks its icon from the level.
 */
interface WifiSignalSource {
    fun getLevel(): SignalLevel

    enum class SignalLevel {
        Zero,
        One,
        Two,
        Three,
        Four
    }
}
