package remote

import model.DeviceRequest
import model.TopicRequest

/**
 * Device and topic registration calls to the push admin server with an API key (implemented by
 * AdminRemoteServiceManagerImpl).
 */
interface AdminRemoteServiceManager {

    suspend fun enroll(apiKey: String, request: DeviceRequest): String

    suspend fun register(apiKey: String, request: DeviceRequest): String

    suspend fun subscribeToTopic(apiKey: String, request: TopicRequest): String

    suspend fun unregister(apiKey: String, request: DeviceRequest)

    suspend fun unsubscribeToTopic(apiKey: String, request: TopicRequest)
}
