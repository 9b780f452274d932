/*
 * Handles an unregister request: while holding a mutex shared through RegistrationService's
 * companion, it removes the topic subscription from the config and then tells the package it is
 * unregistered, logging any failure instead of throwing.
 */
package distributor

import com.cyvanor.sdk.push.internal.up.RegistrationService
import kotlinx.coroutines.sync.withLock
import push.sdk.PushClient
import app.push3.PushLogger

private class UnsubscribeCoroutine(
    private val topic: String,
    private val packageName: String,
    private val connectorToken: String?,
    private val registrationService: RegistrationService,
    private val request: PushClient.ProjectConfig,
) {
    suspend operator fun invoke() {
        PushLogger.debug("RegistrationService",
            "UNREGISTER received (topic=$topic, packageName=$packageName, connectorToken=$connectorToken)")
        val mutex = RegistrationService.Companion.registrationMutex
        mutex.withLock(/* owner = */ null) {
            try {
                // This runs first, so if it throws, sendUnregistered is skipped and the package
                // gets no unregistered notice.
                registrationService.config.unsubscribe(request, topic, connectorToken)
                // A null connectorToken is sent as an empty string.
                registrationService.client.sendUnregistered(packageName, connectorToken ?: "")
            } catch (e: Exception) {
                // Exceptions are only logged, so invoke returns normally and callers never learn
                // that the unregister failed.
                PushLogger.error("RegistrationService",
                    when (e) {
                        is PushClient.UnknownTopicException -> "Cannot unsubscribe, Push disabled"
                        is PushClient.ProtocolException -> "Distributor is not authorized to unregister itself"
                        else -> e.message ?: ""
                    })
            }
        }
    }
}
