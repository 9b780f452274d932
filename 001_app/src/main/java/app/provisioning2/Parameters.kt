/*
 * Optional file path and extra values; either may be null.
 */
package app.provisioning2

data class Parameters(val filePath: String?, val extras: Map<String, Any>?)
