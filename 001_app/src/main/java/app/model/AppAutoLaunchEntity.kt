package app.model

/**
 * isCheckable counts in equals, hashCode and copy.
 */
data class AppAutoLaunchEntity(
    val application: AppEntity,
    var isChecked: Boolean,
    var isCheckable: Boolean
)
