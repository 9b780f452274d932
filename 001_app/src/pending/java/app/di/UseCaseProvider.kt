package app.di

import distributor.DistributorBroadcaster
import org.koin.core.scope.Scope
import push.NotificationDispatcher
import symevik.Distributor

object UseCaseProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any? {
        val broadcaster : DistributorBroadcaster = scope.get()
        val dispatcher : NotificationDispatcher = scope.get()
        return Distributor(
            broadcaster,
            dispatcher
        )
    }
}
