/*
 * Switches automatic time on or off according to the command name, through DateAndTimeInteractor.
 * blockingAwait holds the calling thread until the Completable completes and rethrows its error. A
 * failure therefore reaches the catch and sets -1 with the exception text.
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
class SetAutoTimeAction(context: Context, actionObject: Command) :
        BaseAction(context, actionObject) {

    @Inject
    lateinit var dateAndTimeInteractor: DateAndTimeInteractor

    init {
        AgentApplication.appComponent.inject(this)
    }

    override fun getTitle(): String = if (command.name == "enable_auto_time")
        getString(R.string.action_enable_auto_time)
    else getString(R.string.action_disable_auto_time)

    override fun execute() {
        try {
            command.name.run {
                // A name matching neither branch does nothing, and status still becomes 1.
                when (this) {
                    "enable_auto_time" -> dateAndTimeInteractor.setAutoTime(true).blockingAwait()
                    "disable_auto_time" -> dateAndTimeInteractor.setAutoTime(false).blockingAwait()
                }
            }
            status = 1
        } catch (e: Exception) {
            setResult(-1, e.toString())
            Logger.error(e)
        }
    }
}
