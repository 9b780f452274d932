package push

import model.Notification

/**
 * Stored push notifications: keeps new ones per subscription and removes them (implemented by
 * NotificationRepository).
 */
interface NotificationStore {

    fun markDelivered(id: Long, delivered: Long)

    fun deleteNotification(id: Long)

    fun filterNew(subId: Long, notifications: List<Notification>): List<Notification>

    suspend fun saveNotification(notification: Notification): Boolean
}
