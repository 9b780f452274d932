package app.network

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.provider.AppFilter
import logging.Logger

/**
 * The agent's device-owner admin (services.deviceowner.DeviceOwnerReceiver) and its state.
 */
object DeviceAdminHelper {

    private val OWNER_COMPONENT = ComponentName(
        "com.cyvanor.fms",
        "com.cyvanor.fms.services.deviceowner.DeviceOwnerReceiver"
    )

    @JvmStatic
    fun getOwnerComponent(): ComponentName = OWNER_COMPONENT

    @JvmStatic
    fun getComponentName(): ComponentName = OWNER_COMPONENT

    @JvmStatic
    fun isAdminActive(context: Context): Boolean =
        policyManager(context)?.isAdminActive(OWNER_COMPONENT) == true

    /**
     * True when this app is the device owner, which silent session installs need.
     */
    @JvmStatic
    fun isDeviceAdmin(context: Context): Boolean =
        policyManager(context)?.isDeviceOwnerApp(context.packageName) == true

    /**
     * Same as [isAdminActive]: the agent's admin component is active (FmsAgentBroadcastReceiver).
     */
    @JvmStatic
    fun isActive(context: Context): Boolean = isAdminActive(context)

    /**
     * Runs the device-owner activation steps again (services.deviceowner.DeviceActivationService:
     * permissions, status bar, launcher, hidden system apps, keyguard, kiosk), as when a package is
     * added while the agent is admin. Named by class so this helper does not depend on the service.
     */
    @JvmStatic
    fun activate(context: Context) {
        context.startService(Intent().setClassName(context.packageName, ACTIVATION_SERVICE))
    }

    /**
     * Lets the kiosk packages (AppFilter.getKioskPackages: the Cyvanor apps and Settings) run in
     * lock task mode. Only a device owner may do so; otherwise nothing changes and it is logged.
     */
    @JvmStatic
    fun enableKiosk(context: Context) {
        if (!isDeviceAdmin(context)) {
            Logger.warn("Kiosk not enabled: the agent is not device owner")
            return
        }
        policyManager(context)?.setLockTaskPackages(OWNER_COMPONENT, AppFilter.getKioskPackages(context).toTypedArray())
    }

    private const val ACTIVATION_SERVICE = "com.cyvanor.fms.services.deviceowner.DeviceActivationService"

    private fun policyManager(context: Context): DevicePolicyManager? =
        context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager
}
