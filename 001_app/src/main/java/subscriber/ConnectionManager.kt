package subscriber

import api.ConnectionState
import push.SubscriptionManager2

/**
 * Passes the state changes of the subscriber service's connections on to the subscriptions they
 * serve (SubscriptionManager2.updateSubscriptionStates).
 */
class ConnectionManager(private val subscriptionManager: SubscriptionManager2) {

    fun onStateChanged(connections: Collection<Connection>, state: ConnectionState) {
        subscriptionManager.updateSubscriptionStates(
            connections.flatMap { connection -> connection.subscriptions.map { it.id } },
            state.subscriptionState
        )
    }
}
