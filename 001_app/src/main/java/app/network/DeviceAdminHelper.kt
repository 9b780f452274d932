package app.network

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context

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

    private fun policyManager(context: Context): DevicePolicyManager? =
        context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager
}
