package app.network

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Starts the services that ProvisionReceiver and FmsAgentBroadcastReceiver hand intents to. From
 * Android 8 they are started as foreground services, since they are started from a broadcast while
 * the app may be in the background; each one posts its notification in onCreate.
 */
object ProvisionServiceStarter {

    @JvmStatic
    fun start(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
    }
}
