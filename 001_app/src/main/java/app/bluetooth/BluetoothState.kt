/*
 * Sealed set of three singleton states for the device's Bluetooth adapter.
 */
package app.bluetooth

sealed class BluetoothState {
    object Enabled : BluetoothState()
    object Disabled : BluetoothState()
    object Unavailable : BluetoothState()
}
