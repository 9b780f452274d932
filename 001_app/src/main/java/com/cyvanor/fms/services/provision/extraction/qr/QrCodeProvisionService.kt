package com.cyvanor.fms.services.provision.extraction.qr

import android.content.Intent
import logging.Logger
import provisioning.service.ProvisioningService
import app.provisioning2.InvalidDataException
import app.provisioning2.ProvisionConfiguration

class QrCodeProvisionService :
    ProvisioningService("provision_qr") {

    @Throws(InvalidDataException::class)
    override fun parseConfig(intent: Intent): ProvisionConfiguration {
        Logger.info("Qr provisioning")
        // The intent is read when the extractor is invoked, not during parseConfig.
        val provisionExtractor = {
            this.readQrProvision(intent)
        }
        val provisionConfig = ProvisionConfiguration(name, isSilent(), provisionExtractor)
        return provisionConfig
    }

    /**
     * A missing "provision" extra gives an empty list rather than an exception.
     */
    private fun readQrProvision(intent: Intent): List<String> =

        intent.getStringExtra("provision")?.let {
            listOf(it)
        } ?: emptyList()


    override fun isUiIncluded(): Boolean = true

    /**
     * Unlike NFC and file provisioning, QR provisioning is not silent.
     */
    override fun isSilent(): Boolean {
        return false
    }
}
