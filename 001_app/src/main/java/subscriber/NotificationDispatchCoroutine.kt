package subscriber

import com.cyvanor.sdk.push.internal.service.SubscriberService
import symevik.MessageSender
import model.Notification
import model.Subscription
import app.push3.PushLogger

suspend fun SubscriberService.dispatchNotification(
    notification: Notification,
    fullUrl: String,
    subscription: Subscription,
) {
    val notificationStore = notificationStore.value
    // Duplicate notifications are not dispatched but still reach the wake lock release below, so
    // every receipt releases its lock.
    if (notificationStore.saveNotification(notification)) {
        PushLogger.debug("SubscriberService", "[$fullUrl] Dispatching notification $notification")
        val distributor = distributor.value
        val dispatcher = distributor.proxy
        val sender = MessageSender(subscription, distributor)
        dispatcher.send(subscription, notification, sender)
    }
    // Release the wake lock once the notification has been handled
    wakeLock?.let { if (it.isHeld) it.release() }
}
