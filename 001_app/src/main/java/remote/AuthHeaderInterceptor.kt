/*
 * Rewrites each outgoing request to carry the app's package name as User-Agent, a JSON
 * Content-Type and the API key in X-API-Key, replacing any existing values, then passes it on.
 */
package remote

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthHeaderInterceptor(
  private val owner: AdminRemoteServiceManagerImpl,
  private val apiKey: String
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val newRequestBuilder: Request.Builder = request.newBuilder()
      .header("User-Agent", owner.context.packageName)

    newRequestBuilder.header("Content-Type", "application/json").header("X-API-Key", apiKey)
    val newRequest = newRequestBuilder
      .method(request.method, request.body)
      .build()
    return chain.proceed(newRequest)
  }
}
