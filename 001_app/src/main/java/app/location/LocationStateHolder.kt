package app.location

import androidx.annotation.DrawableRes
import com.cyvanor.core.R

/**
 * The last location state and the status-bar icon for it.
 */
object LocationStateHolder {
    /** Starts as Disabled until the first state arrives. */
    var state: LocationState = LocationState.Disabled

    @DrawableRes
    fun getStateIcon(): Int = when (state) {
        is LocationState.Enabled -> R.drawable.location_enabled
        is LocationState.Disabled -> R.drawable.location_disabled
    }
}
