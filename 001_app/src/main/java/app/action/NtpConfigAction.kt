/*
 * Switches the NTP configuration between custom servers and the defaults. Each interactor call
 * blocks until it completes, so the first failure skips the remaining calls and reports -1 with
 * the exception text.
 */
package app.action

import android.content.Context
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import interactors.DateAndTimeInteractor
import logging.Logger
import javax.inject.Inject

class NtpConfigAction (context: Context, actionObject: Command) : BaseAction(context, actionObject) {
    init {
        AgentApplication.appComponent.inject(this)
    }

    companion object {
        private const val KEY_PRIMARY_SERVER = "ntp.primary.server"
        private const val KEY_SECONDARY_SERVERS = "ntp.secondary.servers"
    }

    override fun getTitle(): String
        = context.getString(R.string.action_set_ntp_configuration)

    override fun execute() {
        try {
            // A command name that matches neither branch changes nothing and still reports status
            // 1.
            when (command.name) {
                "set_custom_ntp" -> {
                    // Each server key is applied only if present.
                    command.parameters?.let {
                        it[KEY_PRIMARY_SERVER]?.let {
                            dateAndTimeInteractor.setNtpPrimaryServer(it).blockingAwait()
                        }
                        it[KEY_SECONDARY_SERVERS]?.let {
                            dateAndTimeInteractor.setNtpSecondaryServers(it).blockingAwait()
                        }
                        // The controlled flag is set to true even when neither server key was
                        // given.
                        dateAndTimeInteractor.setNtpMdmControlled(true).blockingAwait()
                    } ?: run {
                        // Null parameters report -1 and return before the status line below.
                        setResult(-1, IllegalArgumentException("Action SET with null object not supported").toString())
                        return
                    }
                }
                "set_default_ntp" -> {
                    // Nulls clear both server settings before the controlled flag is switched off.
                    dateAndTimeInteractor.setNtpPrimaryServer(null).blockingAwait()
                    dateAndTimeInteractor.setNtpSecondaryServers(null).blockingAwait()
                    dateAndTimeInteractor.setNtpMdmControlled(false).blockingAwait()
                }
            }
            setStatus(1)
        } catch (e: Exception) {
            setResult(-1, e.toString())
            Logger.e(e)
        }
    }

    @Inject lateinit var dateAndTimeInteractor: DateAndTimeInteractor
}
