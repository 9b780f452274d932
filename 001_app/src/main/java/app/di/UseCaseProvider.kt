/*
 * Builds a Distributor from the DistributorBroadcaster and NotificationDispatcher resolved from
 * the Koin scope, passed in that positional order. Each call yields a new Distributor.
 */
package app.di

import distributor.DistributorBroadcaster
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.NotificationDispatcher
import symevik.Distributor

object UseCaseProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        val broadcaster : DistributorBroadcaster = scope.get()
        val dispatcher : NotificationDispatcher = scope.get()
        return Distributor(
            broadcaster,
            dispatcher
        )
    }
}
