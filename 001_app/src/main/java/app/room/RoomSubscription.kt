package app.room

/**
 * One row of the push SDK's `Subscription` table: an app's registration on a push server topic.
 * Fields are public for the hand-written DAO code; `flags` fills the `flag` column (0 this app's
 * own registration token, 1 device topic, 2 dedicated topic).
 */
data class RoomSubscription(
    @JvmField val id: Long,
    @JvmField val projectId: String,
    @JvmField val baseUrl: String,
    @JvmField val topic: String,
    @JvmField val minPriority: Int,
    @JvmField val autoDeleteDurationSeconds: Long,
    @JvmField val lastNotificationTimestamp: Long?,
    @JvmField val packageName: String,
    @JvmField val connectorToken: String,
    @JvmField val flags: Int,
)
