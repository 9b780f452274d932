/*
 * Bundles the broadcaster and the notification dispatcher, and only this module can construct it.
 */
package symevik

import distributor.DistributorBroadcaster
import push.NotificationDispatcher

class Distributor internal constructor(
    val distributor: DistributorBroadcaster,
    val proxy: NotificationDispatcher
) {
}
