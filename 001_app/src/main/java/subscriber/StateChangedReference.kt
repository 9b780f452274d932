package subscriber

import api.ConnectionState
import com.cyvanor.sdk.push.internal.service.SubscriberService

/**
 * Adapts the service into a callback that forwards connection state changes to connectionManager.
 */
class StateChangedReference(private val receiver: SubscriberService) :
    Function2<Collection<Connection>, ConnectionState, Unit> {
  override fun invoke(
    connections: Collection<Connection>,
    state: ConnectionState,
  ) {
    receiver.connectionManager.onStateChanged(connections, state)
  }
}
