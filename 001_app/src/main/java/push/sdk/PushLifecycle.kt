/*
 * Factory.create saves the API key with TokenStore and only then returns RegistrationClient as the
 * PushLifecycle that callers start and stop.
 */
package push.sdk

import android.content.Context
import app.distributor.RegistrationClient
import app.distributor.TokenStore

interface PushLifecycle {

    fun start(context: Context)

    fun stop(context: Context)

    class Factory {
        fun create(context: Context, apiKey: String): PushLifecycle {
            TokenStore(context).saveApiKey(apiKey)
            return RegistrationClient
        }
    }
}
