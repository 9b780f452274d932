/*
 * Exposes a trust manager and an SSL context, plus close; Builder gathers optional overrides and
 * hands them, with the key store and verifier, to SslContextManager.
 */
package app.ssl

import attestation.tls.SslContextManager
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

interface SslConfig {
	val trustManager: X509TrustManager
	val sslContext: SSLContext

	fun close()

	class Builder {
		// Stays null unless its setter is called; build passes the value on unchanged.
		private var trustManager: X509TrustManager? = null
		private var sslContext: SSLContext? = null


		// Setters must run before build, because later setter calls don't reach a config that is
		// already built.
		public fun build(
			keyStore: KeyStoreAccess,
			certificatesManager: SignatureVerifier
		): SslConfig =
			SslContextManager(keyStore, certificatesManager, trustManager, sslContext)

		fun setTrustManager(trustManager: X509TrustManager): Builder {
			this.trustManager = trustManager
			return this
		}

		fun setSslContext(sslContext: SSLContext): Builder {
			this.sslContext = sslContext
			return this
		}
	}
}
