/*
 * Redirects requests whose "host" header holds a marker to the server from BaseUrlProvider. "fms"
 * takes scheme, host and port from that URL, while "http_fms" uses its host with http on port 80.
 * The new path is the base URL's path followed by the request's path, with a trailing slash, and
 * the marker header is dropped from every request.
 */
package app.fms

import javax.inject.Inject
import android.content.Context
import logging.Logger
import okhttp3.Interceptor
import okhttp3.Response

class UrlRewriteInterceptor @Inject constructor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // rewrite URL if HEADER selects the FMS server
        val origUrl = chain.request().url.toString()
        // Lazy, so the base URL is resolved only when a marker asks for a rewrite.
        val u by lazy { BaseUrlProvider.resolveBaseUrl(context) }

        val urlPathSegments = chain.request().url.pathSegments
            .filter { it.isNotEmpty() }
        val baseUrlPathSegments by lazy {
            u.pathSegments
                .filter { it.isNotEmpty() }.toMutableList()
                .apply { addAll(urlPathSegments) }
        }

        val reqBuilder = if (chain.request().header(HEADER) == "fms") {
            chain.request().url.newBuilder()
                .scheme(u.scheme)
                .host(u.toUri().host)
                .port(u.port)
        } else if (chain.request().header(HEADER) == "http_fms") {
            chain.request().url.newBuilder()
                .scheme("http")
                .host(u.toUri().host)
                .port(80)
        } else {
            null
        }

        val req = if (reqBuilder != null) {
            val length = (baseUrlPathSegments.size + 1)

            // Adds placeholder segments up to the combined count plus one, so each index set below
            // exists; base /api/ with request /v1/items gives length 4 and ends as /api/v1/items/.
            for (i in urlPathSegments.size until length) reqBuilder.addPathSegment("tmp")

            baseUrlPathSegments.forEachIndexed { index, value ->
                reqBuilder.setPathSegment(index, value)
            }

            reqBuilder.setPathSegment(length - 1, "")
            val url = reqBuilder.build()
            Logger.log("rewrite $origUrl to: $url")

            chain.request().newBuilder().url(url)
        } else
            chain.request().newBuilder()

        req.removeHeader(HEADER)
        return chain.proceed(req.build())
    }

    companion object {
        private const val HEADER = "host"
    }
}
