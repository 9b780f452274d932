/*
 * Runs a callback on each minute tick, clock change or time-zone change broadcast; register and
 * unregister attach this receiver to the given context with its fixed three-action filter.
 */
package clock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * BroadcastReceiver receiving numerous time intent actions.
 */
class TimeTickReceiver(private val context: Context, private val callback: () -> Unit) : BroadcastReceiver() {

    private val filter: IntentFilter

    init {
        filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
    }

    /**
     * The per-minute tick reaches only receivers registered at runtime, so this call is what
     * enables it.
     */
    fun register() {
        context.registerReceiver(this, filter)
    }

    @Suppress("unused")
    fun unregister() {
        context.unregisterReceiver(this)
    }

    /**
     * The intent is ignored, so all three actions trigger the same callback.
     */
    override fun onReceive(context: Context, intent: Intent) {
        callback.invoke()
    }
}
