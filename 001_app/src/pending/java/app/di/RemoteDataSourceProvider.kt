package app.di

import app.ssl.SslConfig
import org.koin.core.scope.Scope
import remote.RemoteClientConfig
import symevik.GsonHolder

object RemoteDataSourceProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2): Any? {
        return RemoteClientConfig(
            scope.get<GsonHolder>(),
            scope.get<SslConfig>(),
        )
    }
}
