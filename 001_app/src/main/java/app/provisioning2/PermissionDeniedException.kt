/*
 * Exception whose message names the denied permission but not the provision.
 */
package app.provisioning2

data class PermissionDeniedException(private val provisionName: String, private val permission: String) : Exception("Permission $permission denied")
