/*
 * Creates a RemoteClientConfig that pairs the GsonHolder with the SslConfig, both resolved from
 * the Koin scope.
 */
package app.di

import app.ssl.SslConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remote.RemoteClientConfig
import symevik.GsonHolder

object RemoteDataSourceProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        return RemoteClientConfig(
            scope.get<GsonHolder>(),
            scope.get<SslConfig>(),
        )
    }
}
