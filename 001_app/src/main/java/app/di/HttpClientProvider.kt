/*
 * Builds a KeyStoreAccess through a fresh KeyStoreAccess.Factory. Nothing is resolved from the
 * scope or the parameters.
 */
package app.di

import app.ssl.KeyStoreAccess
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HttpClientProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        val factory = KeyStoreAccess.Factory()
        return factory.create()
    }
}
