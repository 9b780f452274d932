package subscriber

import com.cyvanor.sdk.push.internal.service.SubscriberService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.Notification
import model.Subscription
import app.push3.PushLogger
import app.push3.joinUrl

class NotificationReceivedReference(private val receiver: SubscriberService) :
    Function2<Subscription, Notification, Unit> {
  override fun invoke(
        subscription: Subscription,
        notification: Notification,
    ) {
        // The timeout releases the lock even if dispatch never does.
        receiver.wakeLock?.acquire(600_000) // 10 minutes

        val fullUrl = joinUrl(subscription.baseUrl, subscription.topic)
        PushLogger.debug("SubscriberService", "[$fullUrl] Received notification: $notification")

        // Dispatch is launched on GlobalScope so invoke returns at once; the wake lock keeps the
        // device awake meanwhile.
        GlobalScope.launch(Dispatchers.Default) {
            receiver.dispatchNotification(notification, fullUrl, subscription)
        }
    }
}
