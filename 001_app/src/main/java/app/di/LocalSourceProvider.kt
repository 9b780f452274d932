/*
 * Builds a new NotificationRepository from the NotificationDao and SubscriptionDao resolved from
 * the Koin scope, passed in that positional order.
 */
package app.di

import app.push.storage.NotificationDao
import app.push.storage.SubscriptionDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.impl.NotificationRepository

object LocalSourceProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
         return NotificationRepository(
            scope.get<NotificationDao>(),
            scope.get<SubscriptionDao>(),
        )

    }
}
