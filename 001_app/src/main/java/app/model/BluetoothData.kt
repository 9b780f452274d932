/*
 * Bluetooth status row; isPending from StatusData is left out of equals.
 */
package app.model

data class BluetoothData(
    override var status: AutoLaunchState,
    override val isClickable: Boolean,
    override val isCheckable: Boolean
): StatusData(status, isClickable, isCheckable)
