package app.network

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit instance the FMS calls (BackendApi) go through, over the client of
 * [HttpClientFactory]. Its base URL is a placeholder that no request reaches: the FMS calls carry
 * the "host: fms" marker, so UrlRewriteInterceptor sends them to the server of the "server"
 * setting, and downloads give absolute URLs.
 */
class HostSelector(private val httpClientFactory: HttpClientFactory) {

    private val instance: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(PLACEHOLDER_BASE_URL)
            .client(httpClientFactory.client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
    }

    fun getRetrofit(): Retrofit = instance

    companion object {
        private const val PLACEHOLDER_BASE_URL = "http://fms.invalid/"
    }
}
