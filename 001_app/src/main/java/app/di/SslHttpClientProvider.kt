/*
 * Builds an SslConfig from an optional SSLContext and X509TrustManager fixed at construction. It
 * adds a KeyStoreAccess and SignatureVerifier that are resolved from the Koin scope on each call.
 */
package app.di

import app.ssl.KeyStoreAccess
import app.ssl.SignatureVerifier
import app.ssl.SslConfig
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SslHttpClientProvider(private val sslContext: SSLContext?, private val trustManager: X509TrustManager?)  : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {

        val builder = SslConfig.Builder()
        // A null context or trust manager is not passed to the builder, leaving that setting to
        // SslConfig.Builder.
        sslContext?.let {
            builder.setSslContext(it)
        }
        trustManager?.let {
            builder.setTrustManager(it)
        }
        val keyStoreAccess : KeyStoreAccess = scope.get()
        val verifier : SignatureVerifier = scope.get()
        return builder.build(keyStoreAccess, verifier)
    }
}
