/*
 * Sends device enrollment, registration, unregistration and topic subscription calls to the push
 * admin API on the IO dispatcher. Each call builds a new Retrofit service from the API key, the
 * SDK's TLS config, and the repository's logging flag and base URL. Every method maps HTTP 400 and
 * 403 failures to the push client's own exceptions and rethrows any other HTTP error unchanged.
 */
package remote

import android.content.Context
import app.ssl.SslConfig
import model.DeviceRequest
import model.TopicRequest
import api.AdminRemoteService
import push.PushRepository
import app.push3.PushLogger
import push.sdk.PushClient
import sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The context is public so AuthHeaderInterceptor can read the package name for the User-Agent
 * header.
 */
class AdminRemoteServiceManagerImpl(
  val context: Context,
  private val cerberus: SslConfig,
  private val pushRepository: PushRepository
) : AdminRemoteServiceManager {

  override suspend fun enroll(apiKey: String, request: DeviceRequest): String {
    // Runs the service build and the request on Dispatchers.IO rather than on the caller's
    // dispatcher.
    return withContext(Dispatchers.IO) {
      PushLogger.debug(TAG, "enroll with $request")
      try {
        // Returns the result field of the response body as the method's value.
        createService(apiKey).enroll(request).result
      } catch (e: HttpException) {
        // A 400 becomes NetworkUnavailableException and a 403 becomes
        // SubscriptionNotFoundException; any other code, such as 500, propagates as the original
        // HttpException.
        when (e.code()) {
          400 -> throw PushClient.NetworkUnavailableException
          403 -> throw PushClient.SubscriptionNotFoundException
          else -> throw e
        }
      }
    }
  }

  override suspend fun register(apiKey: String, request: DeviceRequest): String {
    return withContext(Dispatchers.IO) {
      PushLogger.debug(TAG, "register with $request")
      try {
        createService(apiKey).register(request).result
      } catch (e: HttpException) {
        when (e.code()) {
          400 -> throw PushClient.NetworkUnavailableException
          403 -> throw PushClient.SubscriptionNotFoundException
          else -> throw e
        }
      }
    }
  }

  override suspend fun subscribeToTopic(apiKey: String, request: TopicRequest): String {
    return withContext(Dispatchers.IO) {
      PushLogger.debug(TAG, "subscribeToTopic with $request")
      try {
        createService(apiKey).subscribeToTopic(request).result
      } catch (e: HttpException) {
        when (e.code()) {
          400 -> throw PushClient.NetworkUnavailableException
          403 -> throw PushClient.SubscriptionNotFoundException
          else -> throw e
        }
      }
    }
  }

  /**
   * Returns nothing on success, so the caller only sees the mapped or rethrown errors.
   */
  override suspend fun unregister(apiKey: String, request: DeviceRequest) {
    withContext(Dispatchers.IO) {
      PushLogger.debug(TAG, "unregister with $request")
      try {
        createService(apiKey).unregister(request)
      } catch (e: HttpException) {
        when (e.code()) {
          400 -> throw PushClient.NetworkUnavailableException
          403 -> throw PushClient.SubscriptionNotFoundException
          else -> throw e
        }
      }
    }
  }

  override suspend fun unsubscribeToTopic(apiKey: String, request: TopicRequest) {
    withContext(Dispatchers.IO) {
      PushLogger.debug(TAG, "unsubscribeToTopic with $request")
      try {
        createService(apiKey).unsubscribeFromTopic(request)
      } catch (e: HttpException) {
        when (e.code()) {
          400 -> throw PushClient.NetworkUnavailableException
          403 -> throw PushClient.SubscriptionNotFoundException
          else -> throw e
        }
      }
    }
  }

  /**
   * Builds a fresh OkHttpClient and Retrofit for every call, so a change to recordLogs or baseUrl
   * in the repository applies from the next request on.
   */
  private fun createService(apiKey: String): AdminRemoteService {
    val httpClient = OkHttpClient.Builder()
      .addInterceptor(AuthHeaderInterceptor(this, apiKey))
      .sslSocketFactory(cerberus.sslContext.socketFactory, cerberus.trustManager)

    // The logging interceptor is added after the auth interceptor, so it logs requests that
    // already carry the X-API-Key header, which is why that header is redacted.
    if (pushRepository.recordLogs) {
      val loggingInterceptor = HttpLoggingInterceptor()
      loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
      // keep the API key out of the logs
      loggingInterceptor.redactHeader("X-API-Key")
      httpClient.addInterceptor(loggingInterceptor)
    }

    val okHttpClient = httpClient.build()

    // A null baseUrl in the repository falls back to the app_base_url string resource.
    val baseUrl = pushRepository.baseUrl ?: context.getString(R.string.app_base_url)

    val retrofit = Retrofit.Builder()
      .baseUrl(baseUrl)
      .addConverterFactory(GsonConverterFactory.create())
      .client(okHttpClient)
      .build()

    // The Gson converter maps JSON response bodies onto the service's declared return types.
    return retrofit.create(AdminRemoteService::class.java)
  }
  companion object {
    private const val TAG = "AdminRemoteServiceManager"
  }
}
