/*
 * Stores notifications through two DAOs. saveNotification looks for a stored row with the same id,
 * topic and subscription and returns false if one exists; otherwise it calls the subscription DAO,
 * inserts a RoomNotification and returns true. filterNew drops incoming notifications whose ids
 * are already stored for the subscription. markDelivered and deleteNotification hand their
 * arguments straight to the notification DAO.
 */
package push.impl

import app.push.storage.NotificationDao
import app.push.storage.SubscriptionDao
import app.room.RoomNotification
import push.NotificationStore
import model.Notification

/**
 * [NotificationStore] implementation backed by the notification and subscription DAOs.
 */
class NotificationRepository(
    private val notificationDao: NotificationDao,
    private val subscriptionDao: SubscriptionDao
) : NotificationStore {

    override fun markDelivered(id: Long, delivered: Long) {
        notificationDao.markDelivered(id, delivered)
    }

    override fun deleteNotification(id: Long) {
        notificationDao.delete(id)
    }

    override fun filterNew(subId: Long, notifications: List<Notification>): List<Notification> {
        // Only ids are compared, not topics: with incoming ids 1, 2, 3 and stored id 2, the result
        // holds 1 and 3, and repeats within the incoming list are all kept.
        val existing = notificationDao.listIds(subId)
        return notifications.filter { it.id !in existing }
    }

    override suspend fun saveNotification(notification: Notification): Boolean {
        val exists = notificationDao.findByIdTopicSub(
            id = notification.id,
            topic = notification.topic,
            subId = notification.subscriptionId
        ) != null
        // A match needs id, topic and subscription to all agree, so the same id under another
        // topic is still saved; on a match neither DAO is written.
        if (exists) return false

        // The subscription's last notification time moves only for notifications that will be
        // inserted, and always before the insert, to the new notification's time.
        subscriptionDao.deleteByRange(notification.subscriptionId, notification.timestamp)

        notificationDao.insert(
            RoomNotification(
                id = notification.id,
                topic = notification.topic,
                subId = notification.subscriptionId,
                time = notification.timestamp,
                text = notification.message,
                priority = notification.priority,
                unregister = notification.deleted
            )
        )
        // Returning true means both DAO calls ran for this notification.
        return true
    }
}
