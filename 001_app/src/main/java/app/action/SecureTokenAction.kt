/*
 * Turns the JWS secure-token setting on or off, depending on the command name, through the
 * provisioning interactor. It waits for completion and maps any exception to -1.
 */
package app.action

import android.content.Context
import provisioning.ProvisioningInteractor
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import logging.Logger
import javax.inject.Inject

class SecureTokenAction (context: Context, actionObject: Command): BaseAction(context, actionObject) {

    @Inject
    lateinit var provisioningInteractor: ProvisioningInteractor

    init {
        AgentApplication.appComponent.inject(this)
    }

    override fun getTitle(): String
        = getString(if (command.name=="enable_jws_secure_tag") R.string.action_enable_secure_token else R.string.action_disable_secure_token)!!

    override fun execute() {
        try {
            // Only the exact disable name turns the setting off; any other name, including an
            // unknown one, turns it on.
            val enable = command.name!="disable_jws_secure_tag"
            provisioningInteractor.setSecureTokenEnabled(enable).blockingAwait()
            setStatus(1)
        }catch (e: Exception){
            setResult(-1, e.toString())
            Logger.e(e)
        }
    }
}
