/*
 * Immutable value pairing a package name with its certificate fingerprint and API key.
 */
package model

data class Application(
    val packageName: String,
    val certFingerprint: String,
    val apiKey: String,
)
