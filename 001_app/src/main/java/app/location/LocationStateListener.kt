package app.location

/**
 * Receives the location state, read through the holder's icon, for the status bar.
 */
interface LocationStateListener {
    fun setLocationState(stateFormat: LocationStateHolder)
}
