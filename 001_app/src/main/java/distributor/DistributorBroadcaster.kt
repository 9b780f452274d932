/*
 * Sends three kinds of connector broadcast to a single target app: unregistered, new endpoint and
 * registration failed. Each one carries the connector token as the "token" extra, so the receiving
 * app can match it to its registration. Every call builds a fresh Intent, restricts it to the
 * given package, flags it so it reaches stopped packages, and sends it through the held Context.
 */
package distributor

import android.content.Context
import android.content.Intent
import app.push3.PushLogger

class DistributorBroadcaster(val context: Context) {
    fun sendUnregistered(app: String, connectorToken: String) {
        PushLogger.debug("Distributor", "Sending UNREGISTERED to $app (token=$connectorToken)")
        val unregistered =
                Intent().apply {
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach an app that is in the
                    // stopped state, which Android otherwise skips.
                    setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                    action = "org.symevik.android.connector.UNREGISTERED"
                    putExtra("token", connectorToken)
                    // Setting the package makes the broadcast explicit, so only the named app
                    // receives the token.
                    setPackage(app)
                }
        context.sendBroadcast(unregistered)
    }

    fun sendNewEndpoint(app: String, connectorToken: String, endpoint: String) {
        PushLogger.debug("Distributor", "Sending NEW_ENDPOINT to $app (token=$connectorToken): $endpoint")
        val newEndpoint =
                Intent().apply {
                    setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                    action = "org.symevik.android.connector.NEW_ENDPOINT"
                    putExtra("token", connectorToken)
                    putExtra("endpoint", endpoint)
                    setPackage(app)
                }
        context.sendBroadcast(newEndpoint)
    }

    fun sendRegistrationFailed(app: String, connectorToken: String, reason: String?) {
        PushLogger.debug("Distributor", "Sending REGISTRATION_FAILED to $app (token=$connectorToken)")
        val registrationFailed =
                Intent().apply {
                    setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                    action = "org.symevik.android.connector.REGISTRATION_FAILED"
                    putExtra("token", connectorToken)
                    // The "message" extra is added only when a reason exists; with a null reason
                    // the intent has no message extra at all.
                    reason?.let { putExtra("message", it) }
                    setPackage(app)
                }
        context.sendBroadcast(registrationFailed)
    }
}
