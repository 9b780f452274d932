package app.room

/**
 * One row of the push SDK's `Topic` table: the topic the server gave for a name an app asked for
 * (for device registrations both are the device topic). One row per project and name.
 */
data class RoomTopic(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val topic: String,
    @JvmField val projectId: String,
)
