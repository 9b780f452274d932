package room

import app.room.RoomSubscription
import model.Subscription

/**
 * Converts a stored row to the SDK's subscription; the connection state is not stored.
 */
fun RoomSubscription.toSubscription(): Subscription = Subscription(
    id, projectId, baseUrl, topic, minPriority, autoDeleteDurationSeconds,
    lastNotificationTimestamp, packageName, connectorToken, flags
)

fun Subscription.toRoomSubscription(): RoomSubscription = RoomSubscription(
    id, projectId, baseUrl, topic, minPriority, autoDeleteDurationSeconds,
    lastNotificationTimestamp, packageName, connectorToken, flag
)
