/*
 * Holds one shared, unsynchronized Bluetooth state and maps it to an icon resource.
 */
package app.bluetooth

import androidx.annotation.DrawableRes
import com.cyvanor.core.R

object BluetoothStateHolder {
    var state: BluetoothState = BluetoothState.Unavailable

    /**
     * Unavailable falls to the else branch and returns 0 instead of a drawable.
     */
    @DrawableRes fun getStateIcon(): Int = when (state) {
        is BluetoothState.Enabled -> R.drawable.bluetooth_enabled
        is BluetoothState.Disabled -> R.drawable.bluetooth_disabled
        else -> 0
    }

}
