/*
 * Immutable value pair holding an app package name and its configuration string.
 */
package app.config

data class AppConfig(
    val appPackage: String,
    val config: String
)
