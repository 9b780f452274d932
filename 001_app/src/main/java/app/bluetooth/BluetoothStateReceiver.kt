/*
 * Wraps a receiver for adapter state-change broadcasts and hands the raw state integer to a
 * callback. register must come before unregister, since Android throws when unregistering a
 * receiver that is not registered.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BluetoothStateReceiver(
    private val context: Context,
    private val onReceive: (Int) -> Unit
): BroadcastReceiver() {
    private val filter: IntentFilter = IntentFilter().apply {
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
    }

    fun register() { context.registerReceiver(this, filter) }

    fun unregister() { context.unregisterReceiver(this) }

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without the extra yields the default 0.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
        onReceive.invoke(state)
    }
}
