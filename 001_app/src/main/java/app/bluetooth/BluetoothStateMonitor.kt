/*
 * Reads the default adapter's on/off state on the IO dispatcher and publishes it through a
 * replaying shared flow. Callers either run requestBluetoothUpdate or push a state with emitState,
 * and collectors of stateFlow get the latest value at once, then any later ones.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

class BluetoothStateMonitor {
    /**
     * Replay 1 hands each new collector the last state; tryEmit drops a value only when slow
     * collectors have filled the buffer.
     */
    private val stateEvents = MutableSharedFlow<BluetoothState>(replay = 1, extraBufferCapacity = 1)

    val stateFlow: Flow<BluetoothState> = stateEvents.asSharedFlow()

    fun emitState(state: BluetoothState) {
        stateEvents.tryEmit(state)
    }

    suspend fun requestBluetoothUpdate() {
        withContext(Dispatchers.IO) {
            val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            val state =
                if (adapter != null) {
                    if (adapter.isEnabled) BluetoothState.Enabled else BluetoothState.Disabled
                } else {
                    BluetoothState.Unavailable
                }
            emitState(state)
        }
    }
}
