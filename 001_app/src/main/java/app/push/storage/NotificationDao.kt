package app.push.storage

import app.room.RoomNotification

/**
 * Room DAO of the push SDK's `Notification` table (implemented by NotificationDaoImpl; used by
 * NotificationRepository and SharedPreferencesPushStore). Every method blocks.
 */
interface NotificationDao {

    /**
     * Sets the delivery time of the not yet delivered notifications of subscription [id].
     */
    fun markDelivered(id: Long, delivered: Long)

    /**
     * Deletes every notification of subscription [subscriptionId].
     */
    fun delete(subscriptionId: Long)

    fun listIds(subId: Long): List<String>

    fun findByIdTopicSub(id: String, topic: String, subId: Long): RoomNotification?

    fun insert(notification: RoomNotification)

    /**
     * Marks as deleted the notifications of subscription [subscriptionId] older than [olderThan];
     * the rows stay so that a message seen again is still known.
     */
    fun softDeleteOlderThan(subscriptionId: Long, olderThan: Long)
}
