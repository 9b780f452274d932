package com.cyvanor.fms.services.provision.extraction.file

import android.content.Intent
import provisioning.service.ProvisioningService
import app.provisioning2.ProvisionConfiguration

/**
 * Service which retrieve provision from file on filesystem
 */
open class FileProvisionService :
    ProvisioningService("provision_otg") {

    override fun parseConfig(intent: Intent): ProvisionConfiguration? {
        // no configuration is read from the intent
        return null
    }

    /**
     * File provisioning runs with no UI and silently.
     */
    override fun isUiIncluded(): Boolean  = false

    override fun isSilent(): Boolean {
        return true
    }
}
