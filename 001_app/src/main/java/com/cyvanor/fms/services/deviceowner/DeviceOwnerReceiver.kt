/*
 * Device admin receiver that reacts to the agent being enabled or disabled as admin. On enable it
 * confirms that the owner component is active and then opens ActivationActivity; otherwise it
 * shows a failure toast.
 */
package com.cyvanor.fms.services.deviceowner

import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import app.util.getDevicePolicyManager
import app.util.showToast
import app.network.DeviceAdminHelper

class DeviceOwnerReceiver : DeviceAdminReceiver() {
    override fun onDisabled(context: Context, intent: Intent) {
        context.showToast("Fms Agent Disabled as Device Owner")
    }

    override fun onEnabled(context: Context, intent: Intent) {
        val dpm = context.getDevicePolicyManager()
        if (dpm.isAdminActive(DeviceAdminHelper.getOwnerComponent())) {
            context.showToast("Fms Agent Enabled as Device Owner")
            val actIntent = Intent(context, ActivationActivity::class.java)
            // Needed because the activity is started from a receiver context rather than from an
            // activity.
            actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(actIntent)
        } else {
            context.showToast("Fms Agent not Enabled as Device Owner. FAILED")
        }
    }
}
