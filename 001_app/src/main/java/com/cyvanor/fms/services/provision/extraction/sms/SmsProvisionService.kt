package com.cyvanor.fms.services.provision.extraction.sms

import android.content.Intent
import android.provider.Telephony
import logging.Logger
import provisioning.service.ProvisioningService
import app.provisioning2.InvalidDataException
import app.provisioning2.ProvisionConfiguration
import sms.SmsTextExtractor

class SmsProvisionService :
    ProvisioningService("provision_sms") {

    @Throws(InvalidDataException::class)
    override fun parseConfig(intent: Intent): ProvisionConfiguration {

        val provisionExtractor = {
            this.readSmsProvision(intent)
        }
        val provisionConfig = ProvisionConfiguration(name, isSilent(), provisionExtractor)
        return provisionConfig
    }

    /**
     * Every failure ends as InvalidDataException: missing extras, no messages, or any error while
     * reading them. The "cannot retrieve sms content" exception is caught too and rethrown as
     * "cannot retrieve sms data".
     */
    private fun readSmsProvision(intent: Intent): List<String> {
        return intent.extras?.let {
            try {
                val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent)
                if (messages.isNullOrEmpty()) {
                    throw InvalidDataException(name, "cannot retrieve sms content")
                }
                // All messages of the intent are passed together and yield a single provision
                // string.
                listOf(SmsTextExtractor.extractText(messages))
            } catch (ex: Exception) {
                Logger.error(ex)
                throw InvalidDataException(name, "cannot retrieve sms data")
            }
        } ?: throw InvalidDataException(name, "extra is null")
    }

    override fun isSilent(): Boolean {
        return false
    }

    override fun isUiIncluded(): Boolean = true

}
