package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * Calls back with whether location is on each time the location providers change. Pair
 * register with unregister on the same context.
 */
class LocationStateReceiver(
    private val context: Context,
    private val onChange: (Boolean) -> Unit
) : BroadcastReceiver() {

    fun register() {
        context.registerReceiver(this, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    fun unregister() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        onChange(manager != null && LocationManagerCompat.isLocationEnabled(manager))
    }
}
