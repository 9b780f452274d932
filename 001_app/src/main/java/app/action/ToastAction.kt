/*
 * Sets the dashboard's toast-related submarine setting from the command name and reports status 1.
 */
package app.action

import android.content.Context
import app.settings2.DashboardSettings
import com.cyvanor.fms.R
import logging.Logger

class ToastAction(context: Context, actionObject: Command) : BaseAction(context, actionObject) {
    override fun getTitle(): String
        = when(command.name) {
            "enable_toast" -> getString(R.string.action_enable_toast)
            "disable_toast" -> getString(R.string.action_disable_toast)
            else -> "Unexpected value"
        }

    override fun execute() {
        try {
            // Enable maps to "submarine_off" and disable to "submarine_on". Any other name gives
            // null, writes nothing, and still reports status 1.
            val value: String? = when(command.name) {
                "enable_toast" -> "submarine_off"
                "disable_toast" -> "submarine_on"
                else -> null
            }
            value?.let {
                DashboardSettings.setSubmarine(context, it)
            }
            setStatus(1)
        } catch (e: Exception) {
            Logger.d(e.message ?: e.toString())
            setResult(-1, e.toString())
        }

    }

}
