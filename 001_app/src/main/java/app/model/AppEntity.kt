/*
 * App record; packageName may be null and versionName defaults to null.
 */
package app.model

data class AppEntity(
    val packageName: String?,
    val name: String,
    val isSystem: Boolean,
    val versionName: String? = null
)
