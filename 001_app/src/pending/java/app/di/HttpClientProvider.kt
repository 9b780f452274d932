package app.di

import app.ssl.KeyStoreAccess
import org.koin.core.scope.Scope

object HttpClientProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any? {
        val factory = KeyStoreAccess.Factory()
        return factory.create()
    }
}
