/*
 * Starts FmsAgentService for each broadcast it receives, putting the sender's source extra in
 * "trigger", or "undefined" when the intent, its extras or that extra is missing.
 */
package com.cyvanor.fms.services.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cyvanor.fms.FmsAgentService

class FmsSyncReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val extra = intent?.extras?.getString("com.cyvanor.intent.sync.extra_SOURCE", "undefined")
        context.startService(
            Intent(context, FmsAgentService::class.java).putExtra("trigger", extra ?: "undefined")
        )
    }
}
