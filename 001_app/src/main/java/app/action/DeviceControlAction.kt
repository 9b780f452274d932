/*
 * Turns device-control flags from command parameters into dashboard settings. Only keys present in
 * the parameters are written, and each value is reduced to "true" or "false". Status 1 is reported
 * once the present keys have been processed.
 */
package app.action

import android.content.Context
import app.settings2.DashboardSettings
import com.cyvanor.fms.R

class DeviceControlAction(context: Context, actionObject: Command) : BaseAction(context, actionObject) {
    override fun getTitle(): String
        = getString(R.string.action_device_controlled)

    /**
     * Anything other than the exact text "0" counts as enabled, so "1" gives "true", "0" gives
     * "false", and an empty string gives "true".
     */
    private fun toEnabledString(string: String?) = (string != "0").toString()

    /**
     * Every flag goes through the same dashboard content provider URI, under its own
     * device_controlled_* key.
     */
    private fun putSetting(key: String, value: String) = DashboardSettings.setSetting(context, key, value, "content://com.cyvanor.fms.dashboard.provider/settings")

    override fun execute() {
        val params = command.parameters
        // WIFI
        if (params["wifi"] != null) {
            putSetting("device_controlled_wifi", toEnabledString(params["wifi"]))
        }
        // MOBILE_DATA
        if (params["mobile_data"] != null) {
            putSetting("device_controlled_mobile_data", toEnabledString(params["mobile_data"]))
        }
        // NFC
        if (params["nfc"] != null) {
            putSetting("device_controlled_nfc", toEnabledString(params["nfc"]))
        }
        // BLUETOOTH
        if (params["bluetooth"] != null) {
            putSetting("device_controlled_bluetooth", toEnabledString(params["bluetooth"]))
        }
        // LOCATION
        if (params["location"] != null) {
            putSetting("device_controlled_location", toEnabledString(params["location"]))
        }
        // Success is reported whether or not any of the five keys was present.
        setStatus(1)
    }
}
