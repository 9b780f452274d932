/*
 * Applies the lock-task app whitelist from a command through the lock interactor and waits for it
 * to finish. Any exception is reported as -1 with the exception text.
 */
package app.action

import android.content.Context
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import logging.Logger
import lock.LockInteractor
import javax.inject.Inject

class LockAppsWhitelistAction(context: Context, actionObject: Command) : BaseAction(context, actionObject) {
    init {
        AgentApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var lockInteractor: LockInteractor

    override fun getTitle(): String
        = context.getString(R.string.action_set_lock_apps_whitelist)

    override fun execute() {
        try {
            // Any other command name does nothing and still reports status 1.
            if (command.name == "set_device_lock_app_whitelist") {
                command.parameters?.let{
                    // A missing "whitelist" key throws at !!; the catch below reports it as -1.
                    lockInteractor.setWhitelist(it["whitelist"]!!).blockingAwait()
                } ?: run {
                    // Null parameters give plain status -1 with no result text.
                    setStatus(-1)
                    return
                }
            }
            setStatus(1)
        } catch (e: Exception) {
            setResult(-1, e.toString())
            Logger.e(e)
        }
    }
}
