/*
 * Thin synchronous facade over a Retrofit service created once from the HostSelector's Retrofit
 * instance; every method calls execute(), so it blocks the calling thread and lets IOExceptions
 * reach the caller.
 */
package app.network

import javax.inject.Inject
import com.cyvanor.fms.services.sync.rest.CyvanorService
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response

class BackendApi @Inject constructor(
    retrofitProvider: HostSelector
) {

    private val api: CyvanorService = retrofitProvider.getRetrofit().create(CyvanorService::class.java)

    fun executeDeviceAction(
        request: JsonObject
    ): Response<ResponseBody> = api.executeDeviceAction(request).execute()

    fun checkUnsecureHealth(): Response<Void> = api.unsecureHealth().execute()

    fun checkHealth(): Response<Void> = api.health().execute()

    /**
     * Gives the body as a string, or null when Retrofit supplies no success body; string() reads
     * the body fully and closes it.
     */
    fun handshake(body: Map<String, String>) = api.handshake(body).execute().body()?.string()

    /**
     * An offset of 1024 becomes the open-ended range string "bytes=1024-", passed ahead of the
     * dynamic URL.
     */
    fun resumeDownload(
        url: String,
        offset: Long
    ): Response<ResponseBody> = api.resumeableDownloadFileWithDynamicUrl("bytes=$offset-", url).execute()

    fun sync(body: Map<String, String>) = api.sync(body).execute().body()?.string()

    fun fetchDownloadHeaders(url: String): Response<Void> = api.getDownloadHeaders(url).execute()


}
