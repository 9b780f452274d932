package com.cyvanor.fms.services.provision.extraction.nfc

import android.content.Intent
import logging.Logger
import provisioning.service.ProvisioningService
import app.provisioning2.InvalidDataException
import app.provisioning2.ProvisionConfiguration

class NfcProvisionService :
    ProvisioningService("provision_nfc") {

    override fun isSilent(): Boolean {
        return true
    }

    override fun isUiIncluded(): Boolean = true

    @Throws(InvalidDataException::class)
    override fun parseConfig(intent: Intent): ProvisionConfiguration {
        Logger.info("Nfc provisioning")
        // The NDEF data is read when the configuration invokes this extractor, not while parsing.
        val provisionExtractor = {
            this.readNdefMessages(intent)
        }

        val provisionConfig = ProvisionConfiguration(name, isSilent(), provisionExtractor)
        return provisionConfig
    }

    /**
     * Only the first record of the first message is used, decoded as UTF-8. No messages gives an
     * empty list.
     */
    private fun readNdefMessages(intent: Intent): List<String> {
        return hardwareLayer.parseNdefMessages(intent)?.firstOrNull()?.let {
            val record = it.records[0]
            listOf(String(record.payload))
        } ?: emptyList()
    }
}
