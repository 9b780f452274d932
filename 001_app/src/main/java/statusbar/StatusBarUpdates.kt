/*
 * Builds cold flows that push each monitor's emissions into the matching listener; nothing runs
 * until a caller collects the returned flow. Bluetooth and location values pass through shared
 * singleton holders, and status and time pass through reusable formatter objects, so the listener
 * always receives the same object, updated in place before each call.
 */
package statusbar

import app.battery.BatteryListener
import app.bluetooth.BluetoothStateHolder
import app.bluetooth.BluetoothStateListener
import app.bluetooth.BluetoothStateMonitor
import app.location.LocationStateHolder
import app.location.LocationStateListener
import app.location.LocationStateMonitor
import network.NetworkStateListener
import network.NetworkMonitor as NetworkStateMonitor
import status.StatusModel as StatusFormatter
import status.BatterySource as StatusMonitor
import clock.TimeFormatter
import clock.ClockListener as TimeListener
import clock.TimeMonitor
import kotlinx.coroutines.flow.onEach

fun BluetoothStateListener.updateBluetoothState(
    bluetoothMonitor: BluetoothStateMonitor,
) = bluetoothMonitor.stateFlow.onEach {
    // The holder must be updated before the listener is notified, because the listener is handed
    // the holder rather than the new value.
    BluetoothStateHolder.state = it
    setBluetoothState(BluetoothStateHolder)
}

fun LocationStateListener.updateLocationState(
    locationMonitor: LocationStateMonitor,
) = locationMonitor.stateFlow.onEach {
    LocationStateHolder.state = it
    setLocationState(LocationStateHolder)
}

fun NetworkStateListener.updateNetworkState(
    networkListener: NetworkStateMonitor
) = networkListener.getStateFlow().onEach {
    setNetworkState(it)
}

fun BatteryListener.updateStatus(
    monitor: StatusMonitor,
    statusFormat: StatusFormatter,
    time: Long,
) = monitor.getStatusFlow(time).onEach {
    // Formatting must happen before setStatus, since the listener reads the formatter's current
    // contents.
    statusFormat.format(it)
    setStatus(statusFormat)
}

fun TimeListener.updateTime(
    timeMonitor: TimeMonitor,
    clockFormat: TimeFormatter
) = timeMonitor.time.onEach { now ->
    clockFormat.setTimeMillis(now)
    // setTimeMillis runs first so the listener sees the newly emitted time.
    setTime(clockFormat)
}
