package push.impl

import push.NotificationDispatcher
import model.Notification
import model.Subscription

/**
 * Реализация диспетчера, которая сразу передаёт уведомление в completion.
 */
class NotificationDispatcherImpl : NotificationDispatcher {

    override fun send(
        subscription: Subscription,
        notification: Notification,
        completion: (Notification) -> Unit
    ) {
        // Completion runs synchronously on the caller's thread with the unchanged notification.
        completion(notification)
    }
}
