package app.di

import org.koin.core.scope.Scope
import push.impl.NotificationDispatcherImpl

object EventSourceProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any? {
        return NotificationDispatcherImpl()
    }
}
