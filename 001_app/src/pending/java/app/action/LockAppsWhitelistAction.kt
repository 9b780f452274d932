package app.action

import android.content.Context
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import logging.Logger
import lock.LockInteractor
import javax.inject.Inject

class LockAppsWhitelistAction(context: Context, actionObject: ActionObject) : BaseAction(context, actionObject) {
    init {
        AgentApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var lockInteractor: LockInteractor

    override val title: String
        get() = mContext.getString(R.string.action_set_lock_apps_whitelist)

    override fun execute() {
        try {
            // Any other action string skips the whitelist update and still reports status 1.
            if (mActionObject.getAction() == "set_device_lock_app_whitelist") {
                mActionObject.getObject()?.let{
                    lockInteractor.setWhitelist(it["whitelist"]).blockingAwait()
                } ?: run {
                    // A missing object map fails with -1 and returns early, so the success status
                    // below is never reached.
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
