/*
 * Provides the SSLContext and X509TrustManager for TLS connections, preferring ones the caller
 * supplies and otherwise falling back to defaults. The default trust manager comes from the
 * platform's default trust store. The default context pairs it with AttestationKeyManager, so the
 * attested keystore key acts as the client certificate. Construction also starts ensureAttestedKey
 * on an IO coroutine, so the key may not exist yet when the first connection is made.
 */
package attestation.tls

import android.util.Log
import app.ssl.KeyStoreAccess
import app.ssl.SignatureVerifier
import app.ssl.SslConfig
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SslContextManager(
    private val keyStore: KeyStoreAccess,
    private val certificatesManager: SignatureVerifier,
    private val customTrustManager: X509TrustManager?,
    private val customSslContext: SSLContext?,
): SslConfig {
    private val scope by lazy { CoroutineScope(Dispatchers.IO) }
    
    /**
     * Properties initialise in declaration order, so this is built before defaultSslContext and
     * before the init block runs.
     */
    private val defaultTrustManager: X509TrustManager = createTrustManager()
    private val defaultSslContext: SSLContext = createSslContext(defaultTrustManager)
    
    
    init {
        close()
    }
    
    private fun createTrustManager(): X509TrustManager  {
        Log.d(TAG, "getTrustManager")
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted CA store.
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers[0] as X509TrustManager
    }
    
    override val sslContext: SSLContext get() {
        Log.d(TAG, "getAcmeSslContext: $defaultSslContext")
        return customSslContext ?: defaultSslContext
    }
    
    /**
     * customTrustManager only changes what this property returns; the default SSLContext was built
     * with defaultTrustManager regardless.
     */
    override val trustManager: X509TrustManager get() {
        Log.d(TAG, "getAcmeTrustManager: $defaultTrustManager")
        return customTrustManager ?: defaultTrustManager
    }
    
    override fun close() {
        // Returns at once without waiting for the check. GeneralSecurityException and
        // NullPointerException from the check are logged; other exceptions are not caught here.
        scope.launch {
            try {
                // This alias must equal the one AttestationKeyManager uses, or TLS would present a
                // different keystore entry from the one checked here.
                certificatesManager.ensureAttestedKey("CYVANOR_ATTESTATION_KEY")
            } catch(e: GeneralSecurityException) {
                Log.e(TAG, e.message ?: e.toString())
            } catch(e: NullPointerException) {
                Log.e(TAG, e.message ?: e.toString())
            }
        }
    }
    
    private fun createSslContext(trustManager: X509TrustManager): SSLContext {
        Log.d(TAG, "getSslContext")
        val sslContext: SSLContext = SSLContext.getInstance("TLS")
        Log.d(TAG, "getKeyManager")
        sslContext.init(
            arrayOf<KeyManager>(
                AttestationKeyManager(keyStore)
            ),
            arrayOf<TrustManager>(trustManager),
            SecureRandom()
        )
        return sslContext
    }
    
    companion object {
        private const val TAG = "CerberusManager"
    }
}
