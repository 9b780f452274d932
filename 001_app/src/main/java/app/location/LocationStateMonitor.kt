package app.location

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

/**
 * Publishes the location state: pushed by LocationStateReceiver, or read on request. The latest
 * state is replayed to new collectors.
 */
class LocationStateMonitor(private val context: Context) {
    private val stateEvents = MutableSharedFlow<LocationState>(replay = 1, extraBufferCapacity = 1)

    val stateFlow: Flow<LocationState> = stateEvents.asSharedFlow()

    fun emitState(state: LocationState) {
        stateEvents.tryEmit(state)
    }

    /** Reads whether location is on; a device without a location service counts as off. */
    suspend fun requestLocationUpdate() {
        withContext(Dispatchers.IO) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            val enabled = manager != null && LocationManagerCompat.isLocationEnabled(manager)
            emitState(if (enabled) LocationState.Enabled else LocationState.Disabled)
        }
    }
}
