/*
 * Bound Android service through which other apps register or unregister for push delivery,
 * optionally on a topic. Each binder call identifies the caller by its binder UID, reads a project
 * id and an optional certificate hash array from the caller's own resources, and builds a
 * ProjectConfig that it passes to launchRegister or launchUnregister. Those run on a
 * Default-dispatcher coroutine scope under one shared Mutex, so subscribe and unsubscribe work
 * runs one call at a time. Outcomes reach the app through DistributorBroadcaster, while config
 * lookup failures go to the IRegistrationCallback.
 */
package com.cyvanor.sdk.push.internal.up

import app.di.IRegistrationCallback
import app.di.IRegistrationService
import android.app.Service
import android.content.Intent
import android.content.res.Resources
import android.os.Binder
import android.os.IBinder
import android.os.RemoteException
import push.sdk.PushClient
import distributor.DistributorBroadcaster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.push3.PushLogger
import app.push3.joinUrl
import di.ScopeProvider
import org.koin.android.ext.android.inject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Service to be exposed for apps to register on the distributor
 */
class RegistrationService : Service(), KoinComponent {

    /**
     * Resolved on the first getConfig call from the Koin returned by getKoin, not at construction.
     */
    private val configLazy: Lazy<PushClient> = inject<PushClient>()
    private fun getConfig() = configLazy.value

    private val clientLazy: Lazy<DistributorBroadcaster> = inject<DistributorBroadcaster>()
    private fun getClient() = clientLazy.value

    /**
     * Null sender or token become empty strings, so the broadcaster always gets non-null values.
     */
    private fun forwardToClient(sender: String?, token: String?, reason: String) {
        getClient().sendRegistrationFailed(sender ?: "", token ?: "", reason)
    }

    /**
     * Created on the first launch and runs coroutines on the Default dispatcher.
     */
    private val scopeLazy: Lazy<CoroutineScope> = lazy { CoroutineScope(Dispatchers.Default) }

    /**
     * Injections resolve against the push SDK's own Koin (PushClientHolder), not the global one.
     */
    override fun getKoin(): Koin = ScopeProvider.get()
    private fun getScope() = scopeLazy.value

    override fun onDestroy() {
        super.onDestroy()
        PushLogger.debug(TAG, "onDestroy")
    }

    inner class RegistrationBinder : IRegistrationService.RegistrationServiceProxy() {
        override fun register(apiKeyHash: String, token: String?, callback: IRegistrationCallback) {
            withProjectConfig(apiKeyHash, callback) { config ->
                PushLogger.debug(TAG, "Register from ${getCallerPackageName()}")
                launchRegister(config, null, token)
            }
        }

        override fun registerTopic(apiKeyHash: String, topic: String?, token: String?, callback: IRegistrationCallback) {
            // A null topic returns without calling the callback, so the caller gets neither an
            // error nor a registration.
            if (topic == null) {
                PushLogger.debug(TAG, "Topic cannot be null")
                return
            }
            withProjectConfig(apiKeyHash, callback) { config ->
                PushLogger.debug(TAG, "Register to topic=$topic from ${getCallerPackageName()}")
                launchRegister(config, topic, token)
            }
        }

        override fun unregister(apiKeyHash: String, token: String?, callback: IRegistrationCallback) {
            withProjectConfig(apiKeyHash, callback) { config ->
                PushLogger.debug(TAG, "Unregister from ${getCallerPackageName()}")
                launchUnregister(config, null, token)
            }
        }

        override fun unregisterTopic(
            apiKeyHash: String,
            topic: String?,
            token: String?,
            callback: IRegistrationCallback
        ) {
            if (topic == null) {
                PushLogger.debug(TAG, "Topic cannot be null")
                return
            }
            withProjectConfig(apiKeyHash, callback) { config ->
                PushLogger.debug(TAG, "Unregister to topic=$topic from ${getCallerPackageName()}")
                launchUnregister(config, topic, token)
            }
        }

        /**
         * Only used in log messages; it relies on being called inside an incoming binder
         * transaction so the calling UID is the client's.
         */
        private fun getCallerPackageName() = packageManager.getNameForUid(Binder.getCallingUid())

        /**
         * Every failure becomes callback.onError with the exception message; success never touches
         * the callback, because results arrive later by broadcast.
         */
        private fun withProjectConfig(apiKeyHash: String, callback: IRegistrationCallback, block: (PushClient.ProjectConfig) -> Unit) {
            try {
                packageManager.getNameForUid(Binder.getCallingUid())?.let { callingPackageName ->
                    try {
                        // The project configuration is read from the calling app's resources
                        val pm = packageManager
                        // A missing string resource makes getIdentifier return 0 and getString
                        // throw NotFoundException. That yields null, then ConnectionLostException,
                        // then a RemoteException that the outer catch reports. A
                        // NameNotFoundException from getResourcesForApplication skips the inner
                        // catches and reaches the outer one directly.
                        val projectId = try {
                            val res = pm.getResourcesForApplication(callingPackageName)
                            res.getString(res.getIdentifier("cyvanor_project_id", "string", callingPackageName))
                        } catch (e: Resources.NotFoundException) {
                            null
                        } ?: throw PushClient.ConnectionLostException
                        // Certificates are optional, so a missing array leaves null in the config
                        // rather than failing.
                        val certificates = try {
                            val res = pm.getResourcesForApplication(callingPackageName)
                            res.getStringArray(res.getIdentifier("cyvanor_certificate_hashes", "array", callingPackageName))
                        } catch (e: Resources.NotFoundException) {
                            null
                        }
                        // The block only launches a coroutine, so subscription errors surface
                        // later through forwardToClient, not here.
                        block.invoke(
                            PushClient.ProjectConfig(
                                projectId,
                                apiKeyHash,
                                callingPackageName,
                                certificates?.toList()
                            )
                        )
                    } catch (e: PushClient.ConnectionLostException) {
                        throw RemoteException("Cannot find any project configuration on client side")
                    }
                } ?: throw RemoteException("Cannot retrieve caller package name")
            } catch (e: Exception) {
                // Also reports the RemoteExceptions thrown above, with their fixed messages.
                callback.onError(e.message)
            }
        }
    }

    private fun launchRegister(config: PushClient.ProjectConfig, topic: String?, token: String?) {
        val packageName = config.packageName
        // Returns at once, so the binder call completes before any subscription work.
        getScope().launch {
            mutex.withLock {
                try {
                    // subscribe can return several subscriptions, and each gets its own
                    // new-endpoint broadcast with its own package name and connector token. On
                    // AlreadySubscribedException, the endpoint is rebuilt from the stored base URL
                    // plus the requested topic, falling back to the stored topic.
                    getConfig().subscribe(config, topic, token).forEach { getClient().sendNewEndpoint(it.packageName, it.connectorToken, it.endpoint) }
                } catch (e: PushClient.AlreadySubscribedException) {
                    // Registered before: the app is given its endpoint again.
                    getClient().sendNewEndpoint(packageName, token ?: "", joinUrl(e.subscription.baseUrl, topic ?: e.subscription.topic))
                } catch (e: Exception) {
                    // Any other failure is broadcast as registration-failed, with an empty reason
                    // if the exception has no message.
                    forwardToClient(packageName, token, e.message ?: "")
                }
            }
        }
    }

    private fun launchUnregister(config: PushClient.ProjectConfig, topic: String?, token: String?) {
        val packageName = config.packageName
        getScope().launch {
            mutex.withLock {
                try {
                    // sendUnregistered runs only if unsubscribe returns without throwing;
                    // otherwise the failure broadcast is sent instead.
                    getConfig().unsubscribe(config, topic, token)
                    getClient().sendUnregistered(packageName, token ?: "")
                } catch (e: Exception) {
                    forwardToClient(packageName, token, e.message ?: "")
                }
            }
        }
    }

    /**
     * Each bind gets a new binder, but all of them share the service's injected objects and scope.
     */
    override fun onBind(intent: Intent?): IBinder = RegistrationBinder()

    companion object {
        private const val TAG = "RegistrationService"

        // Lives in the companion, so every service instance in the process queues on the same
        // lock.
        private val mutex = Mutex()
    }
}
