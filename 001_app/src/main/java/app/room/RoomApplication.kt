package app.room

/**
 * One row of the push SDK's `Application` table: a connector app known by package and signing
 * certificate fingerprint, with the API key it registered with.
 */
data class RoomApplication(
    @JvmField val packageName: String,
    @JvmField val certFingerprint: String,
    @JvmField val apiKey: String,
)
