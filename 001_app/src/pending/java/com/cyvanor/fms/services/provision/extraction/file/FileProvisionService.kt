package com.cyvanor.fms.services.provision.extraction.file

import android.content.Intent
import provisioning.service.ProvisioningService

/**
 * Service which retrieve provision from file on filesystem
 */
open class FileProvisionService :
    ProvisioningService("provision_otg") {

    /**
     * Because the return type is Nothing?, this override can only return null.
     */
    override fun parseConfig(intent: Intent): Nothing? {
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
