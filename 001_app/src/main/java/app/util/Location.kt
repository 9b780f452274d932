package app.util

import android.location.Location

fun Location.isMoreAccurate(location: Location?): Boolean {
    // A smaller accuracy radius is better; null or equal accuracy returns true.
    return (location == null) || (accuracy <= location.accuracy)
}
