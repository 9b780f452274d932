package app.settings3

/** The audio streams whose volume the agent reads and sets. */
enum class AudioStream {
    ALARM,
    MUSIC,
    NOTIFICATION,
    RING,
    SYSTEM,
    VOICE_CALL,
}
