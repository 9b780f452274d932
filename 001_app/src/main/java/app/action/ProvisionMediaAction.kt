/*
 * Provisions the device from each external files directory. When the "provision_media" feature is
 * on, each directory's storage root is passed to the provisioning interactor, and every JSON
 * string it returns is run through ProvisionActions. Injection happens in execute, so
 * provisioningInteractor is not ready before execute runs. A failure in one directory is logged
 * and skipped, and status 1 is set after the loop even if every directory failed.
 */
package app.action

import android.content.Context
import provisioning.ProvisioningInteractor
import androidx.core.content.ContextCompat
import app.provisioning2.Parameters
import app.provisioning2.ProvisionType
import app.settings2.FeatureStatusReader
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import com.cyvanor.fms.services.provision.common.ProvisionActions
import logging.Logger
import java.io.File
import javax.inject.Inject

class ProvisionMediaAction (context: Context, actionObject: Command): BaseAction(context, actionObject) {

    @Inject
    lateinit var provisioningInteractor: ProvisioningInteractor

    private fun provisionFromMedia() {
        Logger.i("ProvisionService - provision from media" )
        //look for provisioning json in all external dir
        if(!FeatureStatusReader.hasFeature(context, "provision_media")){
            Logger.i("provision media is disabled")
            // A disabled feature reports -1 and never sets status 1.
            setResult(-1,"Provision media disabled")
            return
        }
        // by looping on the returned array we retrieve all shared storage
        // ( external flash, emulated ) & provision from them
        val dirs = ContextCompat.getExternalFilesDirs(context, null)
        for (dir: File in dirs.filterNotNull()) {
            Logger.i("checking path: " + dir.absolutePath)
            var jsonPath: String = ""
            try {
                val absolutePath = dir.absolutePath
                // Removes the app-specific suffix, so
                // "/storage/emulated/0/Android/data/<package>/files" becomes
                // "/storage/emulated/0".
                jsonPath = Regex("/Android/data/" + context.packageName + "/files").replace(absolutePath, "")
                Logger.i("try to exec: $jsonPath" )
                (provisioningInteractor.provision(source="provision_media",secure=false,
                    type= ProvisionType.EXTERNAL,
                    parameters = Parameters(filePath=jsonPath,extras=null))
                    .blockingGet() as List<String>).forEach { json: String ->
                        ProvisionActions.executeActions(context, json, false)
                    }
            }catch (e: Exception){
                Logger.e("exception while reading $jsonPath: $e" )
            }
        }
        setStatus(1)
    }

    override fun getTitle(): String
        = getString(R.string.action_external)

    override fun execute() {
        // Injection is done here rather than in a constructor, so it must come before
        // provisionFromMedia.
        AgentApplication.appComponent.inject(this)
        provisionFromMedia()
    }
}
