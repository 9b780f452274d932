/*
 * Each call returns a newly constructed NotificationDispatcherImpl, with no dependencies taken
 * from the scope or the parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.impl.NotificationDispatcherImpl

object EventSourceProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        return NotificationDispatcherImpl()
    }
}
