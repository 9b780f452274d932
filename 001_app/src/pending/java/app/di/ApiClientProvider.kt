package app.di

import app.ssl.KeyStoreAccess
import app.ssl.SignatureVerifier
import org.koin.core.scope.Scope

object ApiClientProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any? {
        val keyStore : KeyStoreAccess = scope.get()
        val factory : SignatureVerifier.Factory = SignatureVerifier.Factory()
        return factory.create(keyStore)
    }
}
