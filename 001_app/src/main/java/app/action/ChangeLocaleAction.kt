package app.action

import android.content.Context
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import interactors.LanguagesInteractor
import device.errors.DeviceException
import logging.Logger
import javax.inject.Inject

/**
 * The action fails as a whole on any exception from setLocale, and status 1 is reported only
 * when it returns normally.
 */
class ChangeLocaleAction(context: Context, actionObject: Command) : SettingAction(context, actionObject) {
    init {
        AgentApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var languagesInteractor: LanguagesInteractor

    override fun getTitle(): String
        = context.getString(R.string.action_change_locale)

    override fun execute() {
        try {
            languagesInteractor.setLocale(value).blockingAwait()
            setStatus(1)
        } catch (e: Exception) {
            // A wrapped DeviceException supplies the reported message; otherwise the outer
            // exception's own message is used.
            val cause = e.cause
            if (cause is DeviceException) {
                setResult(-1, cause.message)
            } else setResult(-1, e.message)
            Logger.e(e)
        }
    }
}
