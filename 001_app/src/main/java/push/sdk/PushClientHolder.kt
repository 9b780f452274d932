/*
 * Builds the push client. PushClientBuilder collects options, starts its own KoinApplication with
 * AppModule and stores it in api. It then resolves PushClient from that application and pushes the
 * deviceId, apiKey and options into the client. api must be assigned before pushClient is first
 * read, and build does this by assigning it first.
 */
package push.sdk

import android.app.Application
import app.di.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import push.R
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

object PushClientHolder {

    /**
     * Reading this, or pushClient, before build has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: KoinApplication

    /**
     * Resolved from api once, on first access, and then cached. Running build again replaces api
     * but does not resolve this again.
     */
    private val pushClient: PushClient by lazy {
        api.koin.get<PushClient>()
    }

    class PushClientBuilder {
        private var verbose: Boolean = false
        private var retryCount: Int = 0
        /**
         * retryCount and timeout have no setters in the builder, so every built client gets 0 and
         * -1.
         */
        private var timeout: Long = -1
        private var connectionProtocol: String = "ws"
        private var baseUrl: String? = null
        private var sslContext: SSLContext? = null
        private var trustManager: X509TrustManager? = null

        fun setConnectionProtocol(connectionProtocol: String): PushClientBuilder {
            this.connectionProtocol = connectionProtocol; return this
        }

        fun setBaseUrl(baseUrl: String): PushClientBuilder {
            this.baseUrl = baseUrl; return this
        }

        fun setVerbose(verbose: Boolean): PushClientBuilder {
            this.verbose = verbose; return this

        }

        fun build(application: Application, deviceId: String, apiKey: String): PushClient {

            api = koinApplication {
                // Koin 3.1 times module loading at INFO with a kotlin.time API newer Kotlin
                // changed (IncompatibleClassChangeError), so it logs errors only.
                androidLogger(Level.ERROR)
                androidContext(application)
                modules(module(moduleDeclaration = AppModule(sslContext, trustManager)))
            }
            val client: PushClient = pushClient
            client.setDeviceId(deviceId)
            client.setApiKey(apiKey)
            client.setRetryCount(retryCount)
            client.setTimeout(timeout)
            client.setConnectionProtocol(connectionProtocol)
            client.setVerbose(verbose)
            // Without setBaseUrl, the URL comes from the app_base_url string resource.
            client.setBaseUrl(baseUrl ?: application.getString(R.string.app_base_url))
            return client
        }
    }
}
