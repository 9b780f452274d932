/*
 * Koin definition that takes KeyStoreAccess from the scope and passes it to a new
 * SignatureVerifier.Factory, returning the verifier that factory creates. The parameters are
 * ignored.
 */
package app.di

import app.ssl.KeyStoreAccess
import app.ssl.SignatureVerifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiClientProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        val keyStore : KeyStoreAccess = scope.get()
        val factory : SignatureVerifier.Factory = SignatureVerifier.Factory()
        return factory.create(keyStore)
    }
}
