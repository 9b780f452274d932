package status

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Calls back with the action of each charger connect or disconnect broadcast. Pair register with
 * unregister.
 */
class StatusListener(
    private val context: Context,
    private val onAction: (String) -> Unit
) : BroadcastReceiver() {

    fun register() {
        context.registerReceiver(this, IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        })
    }

    fun unregister() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        intent.action?.let(onAction)
    }
}
