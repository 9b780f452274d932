/*
 * Subclasses supply the four callbacks. onReceive first resolves the broadcast's token to an
 * instance name through a TokenStore built on the receiving context, then dispatches on the
 * action, so every callback gets that resolved instance.
 */
package push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.distributor.TokenStore

/**
 * The agent's side of the connector broadcasts the distributor sends it
 * (org.symevik.android.connector.MESSAGE, NEW_ENDPOINT, UNREGISTERED, REGISTRATION_FAILED): the
 * `token` extra names the registered instance (TokenStore); a broadcast whose token is not one of
 * them is ignored. UNREGISTERED forgets the instance.
 */
abstract class PushMessageReceiver : BroadcastReceiver() {

    abstract fun onMessage(context: Context, message: ByteArray, instance: String)

    abstract fun onNewEndpoint(context: Context, endpoint: String, instance: String)

    abstract fun onUnregistered(context: Context, instance: String)

    abstract fun onRegistrationFailed(context: Context, instance: String)

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a token returns here, before any store is opened.
        val token = intent.getStringExtra(EXTRA_TOKEN) ?: return
        val store = TokenStore(context)
        val instance = store.findInstance(token) ?: return
        // An action outside the four constants matches no branch and is dropped without a
        // callback.
        when (intent.action) {
            ACTION_MESSAGE -> {
                // The byte extra wins; otherwise the string extra is encoded as UTF-8 bytes, and a
                // message with neither extra is dropped.
                val message = intent.getByteArrayExtra(EXTRA_BYTES_MESSAGE)
                    ?: intent.getStringExtra(EXTRA_MESSAGE)?.toByteArray() ?: return
                onMessage(context, message, instance)
            }
            // A NEW_ENDPOINT broadcast without an endpoint extra returns before the callback.
            ACTION_NEW_ENDPOINT -> onNewEndpoint(context, intent.getStringExtra(EXTRA_ENDPOINT) ?: return, instance)
            ACTION_UNREGISTERED -> {
                // Removal comes before the callback, so onUnregistered runs with the instance
                // already forgotten.
                store.removeInstance(instance)
                onUnregistered(context, instance)
            }
            ACTION_REGISTRATION_FAILED -> onRegistrationFailed(context, instance)
        }
    }

    companion object {
        const val ACTION_MESSAGE = "org.symevik.android.connector.MESSAGE"
        const val ACTION_NEW_ENDPOINT = "org.symevik.android.connector.NEW_ENDPOINT"
        const val ACTION_UNREGISTERED = "org.symevik.android.connector.UNREGISTERED"
        const val ACTION_REGISTRATION_FAILED = "org.symevik.android.connector.REGISTRATION_FAILED"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_BYTES_MESSAGE = "bytesMessage"
        const val EXTRA_ENDPOINT = "endpoint"
    }
}
