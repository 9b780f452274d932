/*
 * Runs one subscription request while holding the shared registration mutex, so it cannot
 * interleave with other work guarded by the same lock. Each subscription returned by
 * fetchSubscriptions triggers a NEW_ENDPOINT broadcast to its own package. Failures are mapped by
 * exception type. An existing subscription still yields NEW_ENDPOINT, with an endpoint built from
 * its server URL and topic. Listed rejections go to forwardToClient with a message, and anything
 * else is only logged.
 */
package distributor

import com.cyvanor.sdk.push.internal.up.RegistrationService
import kotlinx.coroutines.sync.withLock
import push.sdk.PushClient
import app.push3.PushLogger
import app.push3.joinUrl
import app.push3.stripScheme

private class SubscribeCoroutine(
    private val registrationService: RegistrationService,
    private val request: PushClient.ProjectConfig,
    private val topic: String,
    private val packageName: String,
    private val connectorToken: String,
) {
    suspend operator fun invoke() {
        val mutex = RegistrationService.Companion.registrationMutex
        // withLock suspends until the mutex is free, and it releases the mutex even when the block
        // throws or returns early.
        mutex.withLock(/* owner = */ null) {
            try {
                // Each broadcast uses the package, token and endpoint carried by that
                // Subscription, not the constructor's values.
                registrationService.config.fetchSubscriptions(request, topic, packageName).forEach { s: PushClient.Subscription ->
                    registrationService.client.sendNewEndpoint(s.packageName, s.connectorToken, s.endpoint)
                    PushLogger.debug("RegistrationService", stripScheme(s.baseUrl))
                    PushLogger.debug("RegistrationService", s.topic)
                }
            } catch (e: Exception) {
                when (e) {
                    is PushClient.AlreadySubscribedException -> {
                        // For an already existing subscription, the endpoint is rebuilt from its
                        // server URL and topic, and the client is sent it again as a new endpoint.
                        val endpoint = joinUrl(e.subscription.serverUrl,
                            e.subscription.topic)
                        registrationService.client.sendNewEndpoint(e.subscription.packageName,
                            e.subscription.connectorToken, endpoint)
                    }
                    is PushClient.FailedSubscriptionException, is PushClient.TopicNotAllowedException ->
                        registrationService.forwardToClient(connectorToken, packageName, e.message)
                    is PushClient.NotInitializedException ->
                        registrationService.forwardToClient(connectorToken, packageName, "Empty application string")
                    is PushClient.InvalidConfigException ->
                        registrationService.forwardToClient(connectorToken, packageName, "Empty token string")
                    is PushClient.ServerUnavailableException ->
                        registrationService.forwardToClient(connectorToken, packageName, "Empty topic string")
                    is PushClient.UnknownTopicException ->
                        registrationService.forwardToClient(connectorToken, packageName, "Push disabled")
                    else -> {
                        PushLogger.error("RegistrationService", e.message ?: e.toString())
                        // This is a non-local return from the inline withLock lambda, so it exits
                        // invoke after the lock is released, with no broadcast or forward.
                        return
                    }
                }
            }
        }
    }
}
