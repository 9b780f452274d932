/*
 * Assembles the TLS setup for outgoing HTTP. A KeyManager draws the client credential from the
 * shared KeyStoreWrapper under a fixed alias. A TrustManager comes from the platform's default
 * trust store. The SSLContext combines the two. HttpClientFactory receives the context, the trust
 * manager, the keystore, the interceptors and SettingsApi. The same KeyStoreWrapper singleton is
 * also used by ConnectorModule and SyncModule.
 */
package app.di3

import app.fms.UrlRewriteInterceptor
import app.keystore.KeyStoreWrapper
import app.network.ClientKeyManager
import app.network.HttpClientFactory
import app.settings3.SettingsApi
import dagger.Module
import dagger.Provides
import java.security.KeyStore
import java.security.SecureRandom
import javax.inject.Singleton
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import okhttp3.logging.HttpLoggingInterceptor

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideKeyStoreWrapper(): KeyStoreWrapper {
        return KeyStoreWrapper()
    }

    @Provides
    @Singleton
    fun provideApiClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        hostSelectionInterceptor: UrlRewriteInterceptor,
        sslContext: SSLContext,
        trustManager: TrustManager,
        keyStore: KeyStoreWrapper,
        hardwareLayer: SettingsApi
    ): HttpClientFactory {
        return HttpClientFactory(
            httpLoggingInterceptor = httpLoggingInterceptor,
            hostSelectionInterceptor = hostSelectionInterceptor,
            keyStore = keyStore,
            sslContext = sslContext,
            trustManager = trustManager,
            hardwareLayer = hardwareLayer
        )
    }

    @Provides
    @Singleton
    fun provideSslContext(trustManager: TrustManager, keyManager: KeyManager): SSLContext {
        // Create a SSLContext with the client SSL certificate
        val sslContext = SSLContext.getInstance("TLS")
        // The context is initialized with exactly one key manager, one trust manager and a new
        // SecureRandom. It is built once, because the provider is a singleton.
        sslContext.init(arrayOf(keyManager),
            arrayOf(trustManager),
            SecureRandom()
        )
        return sslContext
    }

    @Provides
    @Singleton
    fun provideKeyManager(
        keyStore: KeyStoreWrapper
    ): KeyManager {
        // ClientKeyManager receives the alias string and the keystore wrapper that holds the key.
        return ClientKeyManager("FL_ATTESTED_KEY", keyStore)
    }

    /**
     * This provider has no scope, so every injection, including the SSLContext and
     * HttpClientFactory ones, builds a new TrustManager from the same system store.
     */
    @Provides
    fun provideTrustManager(): TrustManager {
        // The app trusts the certificates that the device already trust
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        // Only the first entry of the array is used. An empty array would throw
        // ArrayIndexOutOfBoundsException here.
        return trustManagerFactory.trustManagers[0]
    }
}
