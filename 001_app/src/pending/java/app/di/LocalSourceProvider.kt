package app.di

import app.push.storage.NotificationDao
import app.push.storage.SubscriptionDao
import org.koin.core.scope.Scope
import push.impl.NotificationRepository

object LocalSourceProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any? {
         return NotificationRepository(
            scope.get<NotificationDao>(),
            scope.get<SubscriptionDao>(),
        )

    }
}
