package app.room

/**
 * One row of the push SDK's `Notification` table: a message received for a subscription (`subId`),
 * kept to drop duplicates. `unregister` is the message's deleted flag; `delivered` the time it was
 * handed on (0 until then).
 */
data class RoomNotification(
    @JvmField val id: String,
    @JvmField val topic: String,
    @JvmField val subId: Long,
    @JvmField val time: Long,
    @JvmField val text: String,
    @JvmField val priority: Int,
    @JvmField val unregister: Boolean,
    @JvmField val delivered: Long = 0,
)
