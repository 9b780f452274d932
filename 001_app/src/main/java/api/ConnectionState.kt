package api

import push.sdk.SubscriptionState

/**
 * State of one websocket connection of the subscriber service, with the [SubscriptionState] it
 * gives the subscriptions it serves.
 */
enum class ConnectionState(val subscriptionState: SubscriptionState) {
    CONNECTING(SubscriptionState.CONNECTING),
    CONNECTED(SubscriptionState.CONNECTED),
    CLOSED(SubscriptionState.NOT_APPLICABLE),
}
