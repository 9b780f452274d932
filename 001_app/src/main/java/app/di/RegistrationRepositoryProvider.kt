/*
 * Builds an AdminRemoteServiceManagerImpl from the Context, SslConfig and PushRepository resolved
 * from the Koin scope.
 */
package app.di

import android.content.Context
import app.ssl.SslConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.PushRepository
import remote.AdminRemoteServiceManagerImpl

object RegistrationRepositoryProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        // Each scope.get resolves by the declared type of its val. A missing definition makes Koin
        // throw before the manager is constructed.
        val context : Context = scope.get()
        val config : SslConfig = scope.get()
        val store : PushRepository = scope.get()

        return AdminRemoteServiceManagerImpl(
            context,
            config,
            store,
        )
    }
}
