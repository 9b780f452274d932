package app.model

/**
 * isCheckable is private but still counts in equals, hashCode and copy.
 */
data class AppAutoLaunchEntity(
    val application: AppEntity,
    var isChecked: Boolean,
    private var isCheckable: Boolean
)
