/*
 * Contract for a push client. PushClientHolder's builder calls the set* methods before it hands
 * the client out, connect and disconnect control the connection, and the suspend functions manage
 * topic subscriptions for a ProjectConfig.
 */
package push.sdk

import model.Subscription

interface PushClient {

    fun setDeviceId(deviceId:String)

    fun setApiKey(apiKey:String)

    fun setRetryCount(retryCount: Int)

    fun setTimeout(timeout:Long )

    fun setConnectionProtocol(connectionProtocol: String)

    fun setVerbose(verbose: Boolean)

    fun setBaseUrl(baseUrl:String)

    fun connect()

    fun disconnect()

    /**
     * Failures are reported through these nested types. The data classes carry the topic, message
     * or Subscription involved, while the objects are single shared instances, so callers can
     * match them by identity.
     */
    data class TopicNotAllowedException(val topic: String?) : Exception("$topic is not allowed")

    data class FailedSubscriptionException(val msg: String) : Exception(msg)

    data class AlreadySubscribedException(val subscription: Subscription) : Exception()

    object NotInitializedException : Exception()
    object NetworkUnavailableException : Exception()
    object ServerUnavailableException : Exception()
    object RateLimitedException : Exception()
    object TimeoutException : Exception()
    object ConnectionLostException : Exception()
    object ProtocolException : Exception()
    object UnknownTopicException : Exception()
    object SubscriptionNotFoundException : Exception()
    object StoppedException : Exception()
    object InvalidConfigException : Exception()
    object RegistrationException : Exception()

    data class ProjectConfig(val id:String,val apiKey:String,val packageName:String,val certificateHashes:List<String>?)
    data class SubscribeResult(
        val baseUrl: String,
        val topic: String,
        val packageName: String,
        val connectorToken: String,
        val endpoint: String,
    )
    /**
     * topic and connectorToken may be null here and in unsubscribe. The result is a list, so one
     * call can yield several SubscribeResult values.
     */
    suspend fun subscribe(projectConfig: ProjectConfig, topic: String?, connectorToken: String?): List<SubscribeResult>
    suspend fun unsubscribe(
        projectConfig: ProjectConfig,
        topic: String?,
        connectorToken: String?
    )

    /**
     * onProgress defaults to null, so callers may leave it out. The implementation supplies its
     * (Int, Int, String?) arguments.
     */
    suspend fun refreshAllSubscriptions(
        onProgress: ((Int, Int, String?) -> Unit)? = null
    )

}
