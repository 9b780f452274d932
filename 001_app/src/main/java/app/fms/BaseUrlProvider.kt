/*
 * Turns the server address held in SettingsStore into an OkHttp HttpUrl, reading the setting
 * afresh on each call.
 */
package app.fms

import android.content.Context
import app.attrs.SettingsStore
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class BaseUrlProvider {
    companion object {

        private fun readBaseUrl(context: Context): HttpUrl {
            val settings = SettingsStore(context)
            // toHttpUrlOrNull returns null for text that is not an http or https URL, and !! then
            // throws.
            return settings.server.get().toHttpUrlOrNull()!!
        }

        /**
         * Returns the server URL stored in the settings.
         */
        fun resolveBaseUrl(context: Context): HttpUrl {
            return readBaseUrl(context)
        }
    }
}
