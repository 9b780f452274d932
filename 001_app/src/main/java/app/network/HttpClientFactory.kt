/*
 * Builds a single OkHttpClient at construction and hands out that same instance through client, so
 * all callers share its settings and connection pool. Timeouts and interceptors are always
 * applied; the custom SSL socket factory is added only if the API-level and root-certificate
 * checks pass at construction, and the client is never rebuilt afterwards.
 */
package app.network

import android.os.Build
import app.fms.UrlRewriteInterceptor
import app.fms.UserAgentInterceptor
import app.settings3.SettingsApi as HardwareLayer
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.keystore.KeyAttestor
import app.keystore.KeyStoreWrapper
import java.util.concurrent.TimeUnit

class HttpClientFactory(
    private val httpLoggingInterceptor: HttpLoggingInterceptor,
    private val hostSelectionInterceptor: UrlRewriteInterceptor,
    private val keyStore: KeyStoreWrapper,
    private val sslContext: SSLContext,
    private val trustManager: TrustManager,
    private val hardwareLayer: HardwareLayer
) {

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .applyTimeouts()
        .applyTls()
        .build()

    val client: OkHttpClient
        get() = okHttpClient

    private fun OkHttpClient.Builder.applyTls() = apply {
        // Mutual TLS only on N+ and when the root certificate is trusted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && KeyAttestor.isRootCertificateTrusted(keyStore, false)) {
            // A trustManager that is not an X509TrustManager makes this cast throw.
            sslSocketFactory(sslContext.socketFactory, trustManager as X509TrustManager)
        }
    }

    /**
     * Connect, write and read each time out after 30 seconds. Interceptors run in the order added,
     * so the logging interceptor sees the request only after the host rewrite and user-agent
     * interceptors have run.
     */
    private fun OkHttpClient.Builder.applyTimeouts() = apply {
        connectTimeout(30, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)

        addInterceptor(hostSelectionInterceptor)
        addInterceptor(UserAgentInterceptor(hardwareLayer))
        addInterceptor(httpLoggingInterceptor)
    }
}
