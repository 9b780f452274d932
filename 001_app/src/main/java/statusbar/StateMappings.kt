/*
 * Converts raw Android platform values (a broadcast action, an adapter state code, an on/off flag)
 * into the app's own battery, Bluetooth and location state types.
 */
package statusbar

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import app.battery.BatteryInfo
import app.bluetooth.BluetoothState
import app.location.LocationState

/**
 * Returns null for any action other than power connected or disconnected, so callers can skip
 * unrelated broadcasts.
 */
internal fun String.parsePowerAction(): BatteryInfo.ConnectionState? {
    return when (this) {
        Intent.ACTION_POWER_CONNECTED -> BatteryInfo.ConnectionState.Connected
        Intent.ACTION_POWER_DISCONNECTED -> BatteryInfo.ConnectionState.Disconnected
        else -> null
    }
}

/**
 * Only STATE_ON and STATE_OFF map directly; transitional codes such as STATE_TURNING_ON and any
 * unknown code all become Unavailable.
 */
internal fun toBluetoothState(code: Int): BluetoothState {
    return when (code) {
        BluetoothAdapter.STATE_ON -> BluetoothState.Enabled
        BluetoothAdapter.STATE_OFF -> BluetoothState.Disabled
        else -> BluetoothState.Unavailable
    }
}

internal fun toLocationState(enabled: Boolean): LocationState {
    return when (enabled) {
        true -> LocationState.Enabled
        false -> LocationState.Disabled
    }
}
