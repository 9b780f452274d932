/*
 * Forwards each notification to the connector app of one subscription as an explicit broadcast,
 * acting as a notification callback. A subscription without a package name or connector token is
 * only logged. The receiver gets the token plus the message as both text and raw bytes.
 */
package symevik

import android.content.Intent
import app.push3.PushLogger
import model.Notification
import model.Subscription

class MessageSender(val subscription: Subscription, val components: Distributor) : (Notification) -> Unit {
    override fun invoke(notification: Notification) {
        PushLogger.debug("NotificationDispatcher", "Dispatching $notification for subscription $subscription")
        val packageName = subscription.packageName
        val connectorToken = subscription.connectorToken
        if (packageName != null && connectorToken != null) {
            val broadcaster = components.distributor
            // Kotlin's toByteArray encodes as UTF-8, and String(bytes) decodes it back to the same
            // text for the string extra.
            val bytes = notification.message.toByteArray()
            PushLogger.debug(
                "Distributor",
                "Sending MESSAGE to $packageName (token=$connectorToken): ${String(bytes)} (${bytes.size} bytes)}"
            )
            // Deliver the message to the connector app registered for this subscription
            val intent = Intent()
            intent.setPackage(packageName)
            intent.action = "org.symevik.android.connector.MESSAGE"
            // This flag lets the broadcast reach connector apps that are in the stopped state.
            intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            intent.putExtra("token", connectorToken)
            intent.putExtra("message", String(bytes))
            intent.putExtra("bytesMessage", bytes)
            broadcaster.context.sendBroadcast(intent)
        }
    }
}
