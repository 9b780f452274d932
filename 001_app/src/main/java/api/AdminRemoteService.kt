package api

import model.DeviceRequest
import model.TopicRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit calls of the push admin server (base URL = the push store's base URL or app_base_url,
 * with the X-API-Key header AuthHeaderInterceptor adds). Each takes JSON
 * `{certFingerprint, deviceId[, topic]}`; the registering ones answer `{result}` with the device
 * or topic name.
 */
interface AdminRemoteService {

    @POST("api/devices/enroll/")
    suspend fun enroll(@Body request: DeviceRequest): AdminResult

    @POST("api/devices/register/")
    suspend fun register(@Body request: DeviceRequest): AdminResult

    @POST("api/devices/unregister/")
    suspend fun unregister(@Body request: DeviceRequest): AdminResult

    @POST("api/topics/subscribe/")
    suspend fun subscribeToTopic(@Body request: TopicRequest): AdminResult

    @POST("api/topics/unsubscribe/")
    suspend fun unsubscribeFromTopic(@Body request: TopicRequest): AdminResult

    /**
     * Reply of the admin server: the device id or topic it registered.
     */
    data class AdminResult(val result: String)
}
