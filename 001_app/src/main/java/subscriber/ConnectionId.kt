package subscriber

import model.Subscription

/**
 * Identifies a connection by its base URL and subscriptions.
 */
data class ConnectionId(
    val baseUrl: String,
    val subscriptions: List<Subscription>
)
