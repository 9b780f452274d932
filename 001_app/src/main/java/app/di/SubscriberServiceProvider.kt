/*
 * Assembles a SubscriptionManagerImpl from a SubscriberServiceManager and three DAOs:
 * subscriptions, topics and applications. All four are resolved from the Koin scope and passed
 * positionally, so their order must follow the constructor.
 */
package app.di

import app.push.storage.ApplicationDao
import app.push.storage.SubscriptionDao
import app.push.storage.TopicDao
import com.cyvanor.sdk.push.internal.impl.SubscriberServiceManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.impl.SubscriptionManagerImpl

object SubscriberServiceProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        return SubscriptionManagerImpl(
            scope.get<SubscriberServiceManager>(),
            scope.get<SubscriptionDao>(),
            scope.get<TopicDao>(),
            scope.get<ApplicationDao>()
        )
    }
}
