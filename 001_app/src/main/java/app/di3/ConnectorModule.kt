/*
 * Dagger bindings that build two push SDK objects, a PushLifecycle and a PushClient, as
 * singletons, and combine them into a PushRegistrar. Each connector provider reads a key from
 * CyvanorSecrets and builds once. If that throws, it hands the failure to
 * clearKeystoreStateOnChange with its own pair of preference names and builds exactly once more,
 * so a second failure escapes to Dagger. A missing key is logged, and the build goes ahead with an
 * empty key string.
 */
package app.di3

import android.app.Application
import android.content.Context
import app.keystore.KeyStoreWrapper
import app.push.PushRegistrar
import app.settings3.CyvanorUseCaseUtils
import app.util.clearKeystoreStateOnChange
import com.cyvanor.fms.CyvanorSecrets
import com.cyvanor.fms.R
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import logging.Logger
import push.sdk.PushClient
import push.sdk.PushClientHolder
import push.sdk.PushLifecycle

/**
 * Modules specifically related SymeVik
 */
@Module
class ConnectorModule {
    @Provides
    @Singleton
    fun provideMessagingConnector(
        context: Context,
        secrets: CyvanorSecrets,
        keyStoreWrapper: KeyStoreWrapper
    ): PushLifecycle {
        // The same factory instance serves both the first attempt and the retry.
        val builder = PushLifecycle.Factory()
        // Catching Throwable means Errors as well as Exceptions lead to the cleanup call and the
        // retry.
        return try {
            createMessagingConnector(secrets, context, this, builder)
        } catch (e: Throwable) {
            e.clearKeystoreStateOnChange(
                context,
                keyStoreWrapper,
                "symevik.connector",
                "sdk_preferences_connector"
            )
            // This call is outside the try, so an exception here propagates out of the provider
            // and the object graph fails to build.
            createMessagingConnector(secrets, context, this, builder)
        }
    }

    private fun createMessagingConnector(
        cyvanorSecrets: CyvanorSecrets,
        applicationContext: Context,
        connectorModule: ConnectorModule,
        builder: PushLifecycle.Factory
    ): PushLifecycle {
        // The key is fetched fresh on each call, so the retry after the cleanup call reads it
        // again rather than reusing the first result.
        cyvanorSecrets.getDistributorKey(applicationContext)?.let {
            return builder.create(
                context = applicationContext,
                apiKey = it
            )
        } ?: run {
            Logger.log("No key found for fms connector key")
            return builder.create(
                context = applicationContext,
                apiKey = ""
            )
        }
    }

    @Provides
    @Singleton
    fun provideDistributorConnector(
        context: Context,
        secrets: CyvanorSecrets,
        cyvanorUseCaseUtils: CyvanorUseCaseUtils,
        keyStoreWrapper: KeyStoreWrapper
    ): PushClient {
        // The builder is configured once before the try, so both attempts build from identical
        // settings: websocket protocol, verbose off, and the base URL from the push_server_url
        // string resource.
        val builder: PushClientHolder.PushClientBuilder =
            PushClientHolder.PushClientBuilder()
                .setConnectionProtocol("ws") // use websocket
                .setVerbose(false)
                .setBaseUrl(context.getString(R.string.push_server_url))
        val application = context.applicationContext as Application
        // The device id is read before the try, so both attempts use the same sender id, and a
        // failure here is not retried.
        val deviceId = cyvanorUseCaseUtils.getDeviceId()
        return try {
            createDistributorConnector(
                secrets,
                context,
                this,
                builder,
                application,
                deviceId
            )
        } catch (e: Throwable) {
            // This passes a different preference pair from the messaging connector's, so each
            // provider's cleanup call carries its own names.
            e.clearKeystoreStateOnChange(
                context,
                keyStoreWrapper,
                "MainPreferences",
                "sdk_preferences"
            )
            createDistributorConnector(
                secrets,
                context,
                this,
                builder,
                application,
                deviceId
            )
        }
    }

    private fun createDistributorConnector(
        cyvanorSecrets: CyvanorSecrets,
        applicationContext: Context,
        connectorModule: ConnectorModule,
        builder: PushClientHolder.PushClientBuilder,
        application: Application,
        senderId: String
    ): PushClient {
        cyvanorSecrets.getDistributorKey(applicationContext)?.let {
            return builder
                .build(
                    application,
                    senderId,
                    it
                )
        } ?: run {
            Logger.log("No key found for fms distributor key")
            return builder
                .build(
                    application,
                    senderId,
                    ""
                )
        }
    }

    @Provides
    @Singleton
    fun provideCyvanorSecrets() = CyvanorSecrets()

    /**
     * Asking for both PushClient and PushLifecycle makes Dagger run both connector providers,
     * retries included, before the registrar exists. Because they are singletons, the registrar
     * gets the same instances as any other consumer.
     */
    @Provides
    @Singleton
    fun provideCyvanorPushManager(
        context: Context,
        utils: CyvanorUseCaseUtils,
        cyvanorPush: PushClient,
        cyvanorMessaging: PushLifecycle
    ): PushRegistrar =
        PushRegistrar(
            context,
            utils,
            cyvanorPush,
            cyvanorMessaging
        )

    companion object
}
