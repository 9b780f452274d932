/*
 * Switches automatic time zone on or off according to the command name. Disabling it passes the
 * "timezone" parameter and a true flag to DateAndTimeInteractor. blockingAwait holds the calling
 * thread until the Completable finishes, so errors land in the catch as -1.
 */
package app.action

import android.annotation.SuppressLint
import android.content.Context
import interactors.DateAndTimeInteractor
import logging.Logger
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import javax.inject.Inject

@SuppressLint("CheckResult")
class SetAutoTimezoneAction(context: Context, actionObject: Command) :
        BaseAction(context, actionObject) {

    @Inject
    lateinit var dateAndTimeInteractor: DateAndTimeInteractor

    init {
        AgentApplication.appComponent.inject(this)
    }

    override fun getTitle(): String = if (command.name == "enable_auto_timezone")
        getString(R.string.action_auto_time_zone_enable) else getString(R.string.action_auto_time_zone_disable)


    override fun execute() {
        command.name.run {
            try {
                when (this) {
                    "enable_auto_timezone" -> dateAndTimeInteractor.setAutoTimeZone(true, null, false).blockingAwait()
                    "disable_auto_timezone" -> {
                        // This is null when parameters are absent or the key is missing, and it is
                        // passed through unchanged.
                        val zoneId = command.parameters?.get("timezone")
                        dateAndTimeInteractor.setAutoTimeZone(false, zoneId, true).blockingAwait()
                    }
                    else -> {
                        // Unlike the sibling actions, an unknown name sets -1. The return exits
                        // execute before status is set to 1.
                        setResult(-1, "Action $this not supported")
                        return
                    }
                }

                status = 1
            } catch (e: Exception) {
                Logger.error(e)
                setResult(-1, e.message)
            }
        }
    }
}
