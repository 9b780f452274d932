package model

/**
 * Body of the push admin topic calls: the app's certificate fingerprint, the device id and the
 * topic.
 */
data class TopicRequest(
    val certFingerprint: String,
    val deviceId: String,
    val topic: String,
)
