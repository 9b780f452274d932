package push

import model.Notification
import model.Subscription

/**
 * Hands a received notification of a subscription to its completion, which broadcasts it to the
 * connector app (implemented by NotificationDispatcherImpl).
 */
interface NotificationDispatcher {

    fun send(subscription: Subscription, notification: Notification, completion: (Notification) -> Unit)
}
