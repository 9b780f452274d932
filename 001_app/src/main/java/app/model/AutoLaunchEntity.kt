package app.model

/**
 * The auto-launch header: whether an app is set to launch at start-up (enabled) and whether the
 * device lets the user change it (checkable).
 */
data class AutoLaunchEntity(
    var enabled: Boolean,
    var checkable: Boolean
) {
    val isEnabled: Boolean get() = enabled
    val isCheckable: Boolean get() = checkable
}
