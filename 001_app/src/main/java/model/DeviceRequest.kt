package model

/**
 * Body of the push admin device calls: the app's certificate fingerprint and the device id.
 */
data class DeviceRequest(
    val certFingerprint: String,
    val deviceId: String,
)
