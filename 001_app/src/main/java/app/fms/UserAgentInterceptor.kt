/*
 * Sets one User-Agent on every request, replacing any existing one; it is built once at
 * construction from brand, model, Android release and the settings object's firmware version.
 */
package app.fms

import android.os.Build
import app.settings3.SettingsApi
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(hardwareLayer: SettingsApi) : Interceptor {

    private val userAgent = StringBuilder()
        .append("FmsAgent/3.14.3 (")
        .append("${Build.BRAND}; ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; ")
        .append(hardwareLayer.firmwareVersion)
        .append(")")
        .toString()

    private val headerName = "User-Agent"
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
            .newBuilder()
            .header(headerName, userAgent)
            .build()
        return chain.proceed(req)
    }
}
