/*
 * Applies a location polling policy. execute reads the polling, accuracy and timeout parameters,
 * writes each one to the dashboard settings, then starts the scheduler. getTitle depends on the
 * fields that execute fills, so its text is only meaningful afterwards.
 */
package app.action

import android.annotation.SuppressLint
import android.content.Context
import app.location.LocationPollingScheduler
import logging.Logger
import app.settings2.DashboardSettings
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import javax.inject.Inject

@SuppressLint("CheckResult")
class SetLocationPolicyAction(context: Context, actionObject: Command) :
    BaseAction(context, actionObject) {

  @Inject
  lateinit var mRoutineManager: dagger.Lazy<LocationPollingScheduler>

  /**
   * Before execute runs, these defaults make getTitle report the disabled title.
   */
  private var polling = false
  private var accuracy = ""
  private var timeout = ""

  init {
    AgentApplication.appComponent.inject(this)
  }

  override fun getTitle() = when (polling) {
    true -> context.getString(R.string.action_enable_location_policy, accuracy, timeout)
    false -> context.getString(R.string.action_disable_location_policy)
  }

  override fun execute() {
    try {
      // requireNotNull throws IllegalArgumentException for a missing key, which ends in -1. Only
      // "1" enables polling; any other text disables it.
      polling = requireNotNull(command.parameters["polling"]) == "1"
      accuracy = requireNotNull(command.parameters["accuracy"])
      timeout = requireNotNull(command.parameters["timeout"])

      // Polling is stored as "true" or "false", not as the "1" or "0" it was received as.
      DashboardSettings.setSetting(context, "polling", polling.toString(), "content://com.cyvanor.fms.dashboard.provider/settings")
      DashboardSettings.setSetting(context, "accuracy", accuracy, "content://com.cyvanor.fms.dashboard.provider/settings")
      DashboardSettings.setSetting(context, "timeout", timeout, "content://com.cyvanor.fms.dashboard.provider/settings")

      // startPolling is called whether polling is true or false.
      mRoutineManager.get().startPolling()
      this.status = 1
    } catch (e: Exception) {
      // The same debug text is logged for any failure, including a missing parameter.
      Logger.debug("polling location is not supported by that FMS")
      setResult(-1, e.message)
    }
  }
}
