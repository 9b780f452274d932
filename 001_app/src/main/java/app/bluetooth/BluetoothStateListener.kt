package app.bluetooth

/**
 * Receives the Bluetooth state, read through the holder's icon, for the status bar.
 */
interface BluetoothStateListener {
    fun setBluetoothState(stateFormat: BluetoothStateHolder)
}
