/*
 * Turns external provisioning on or off according to the command name, through
 * ProvisioningInteractor. blockingAwait waits for the Completable and rethrows any error, which
 * becomes -1 with the exception text.
 */
package app.action

import android.annotation.SuppressLint
import android.content.Context
import logging.Logger
import provisioning.ProvisioningInteractor
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import javax.inject.Inject

@SuppressLint("CheckResult")
internal class SetExternalProvisioningAction(context: Context, actionObject: Command) :
        BaseAction(context, actionObject) {

    @Inject
    lateinit var provisioningInteractor: ProvisioningInteractor

    init {
        AgentApplication.appComponent.inject(this)
    }

    override fun getTitle(): String = if (command.name == "enable_external_provisioning")
        getString(R.string.action_enable_external_provisioning) else getString(R.string.action_disable_external_provisioning)

    override fun execute() {
        try {
            command.name.run {
                // An unrecognised name matches no branch and still ends with status 1.
                when (this) {
                    "enable_external_provisioning" -> provisioningInteractor.setExternalProvisioning(true).blockingAwait()
                    "disable_external_provisioning" -> provisioningInteractor.setExternalProvisioning(false).blockingAwait()
                }
            }

            status = 1
        } catch (e: Exception) {
            setResult(-1, e.toString())
            Logger.error(e)
        }
    }
}
