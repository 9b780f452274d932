package status

import app.battery.BatteryInfo
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Emits the battery every period and again at once when the charger is connected or removed
 * (update).
 */
class BatterySource(private val monitor: BatteryMonitor) {
    private val changes = MutableSharedFlow<BatteryInfo.ConnectionState>(extraBufferCapacity = 1)

    fun update(state: BatteryInfo.ConnectionState) {
        changes.tryEmit(state)
    }

    fun getStatusFlow(periodMillis: Long): Flow<BatteryInfo> = channelFlow {
        launch { changes.collect { send(monitor) } }
        while (true) {
            send(monitor)
            delay(periodMillis)
        }
        @Suppress("UNREACHABLE_CODE")
        awaitClose()
    }
}
