package app.location

/**
 * Whether location is on.
 */
sealed class LocationState {
    object Enabled : LocationState()
    object Disabled : LocationState()
}
