package com.cyvanor.fms.services.provision.dispatching.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import com.cyvanor.fms.services.provision.common.ProvisionActions
import com.cyvanor.fms.services.provision.extraction.file.ExternalFileProvisionService
import com.cyvanor.fms.services.provision.extraction.file.FileProvisionService
import com.cyvanor.fms.services.provision.extraction.nfc.NfcProvisionService
import com.cyvanor.fms.services.provision.extraction.qr.QrCodeProvisionService
import com.cyvanor.fms.services.provision.extraction.sms.SmsProvisionService
import logging.Logger
import app.provisioning2.ProvisionType
import app.network.ProvisionServiceStarter

class ProvisionReceiver : BroadcastReceiver() {

    companion object {

        /**
         * Sends an NFC intent back to this receiver, with all its extras copied so
         * NfcProvisionService can read the NDEF messages from them.
         */
        @JvmStatic
        fun ndefIntent(context: Context, intent: Intent): Intent =
            Intent(context, ProvisionReceiver::class.java)
                .setAction("com.cyvanor.intent.action.CYVANOR_NDEF")
                .putExtras(intent)

        /**
         * The scanned text goes in the "provision" extra, which QrCodeProvisionService reads.
         */
        @JvmStatic
        fun qrIntent(context: Context, provision: String): Intent =
            Intent(context, ProvisionReceiver::class.java)
                .setAction("com.cyvanor.intent.action.QR_CODE")
                .putExtra("provision", provision)
    }

    /**
     * Data, extras and action are copied only when present. A null origin leaves the target
     * unchanged.
     */
    private fun copyIntentFields(origin: Intent?, target: Intent) {
        origin?.let {
            it.data?.let { uri -> target.data = uri }
            it.extras?.let { extras -> target.putExtras(extras) }
            it.action?.let { action -> target.action = action }
        }
    }

    /**
     * The defaults serve boot and CONSUME_PROVISION: internal type and no intent to copy from.
     */
    private fun startFileProvision(
        context: Context,
        type: ProvisionType = ProvisionType.INTERNAL,
        intent: Intent? = null
    ) {
        // Only EXTERNAL selects ExternalFileProvisionService. Every other type uses
        // FileProvisionService.
        val provisionClass = when (type) {
            ProvisionType.EXTERNAL -> ExternalFileProvisionService::class.java
            else -> FileProvisionService::class.java
        }

        val newIntent = Intent(context, provisionClass)
        newIntent.putExtra("com.cyvanor.fms.extra.PROVISION_TYPE", type)
        this.copyIntentFields(intent, newIntent)
        ProvisionServiceStarter.start(context, newIntent)
    }

    private fun startProvisionService(
        context: Context,
        service: Class<*>,
        intent: Intent?
    ) {
        Logger.info("startProvisionService: service: $service")

        val newIntent = Intent(context, service)
        this.copyIntentFields(intent, newIntent)
        ProvisionServiceStarter.start(context, newIntent)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        Logger.info("Received action: ${intent?.action}")

        when (intent?.action) {
            Intent.ACTION_MEDIA_MOUNTED -> this.startFileProvision(
                context,
                ProvisionType.EXTERNAL,
                intent
            )
            Intent.ACTION_BOOT_COMPLETED -> {
                // Permissions are ensured before the first file provisioning after boot.
                ProvisionActions.ensureAllPermissions(context)
                this.startFileProvision(context)
            }
            Telephony.Sms.Intents.SMS_RECEIVED_ACTION -> this.startProvisionService(
                context,
                SmsProvisionService::class.java,
                intent
            )
            "com.cyvanor.intent.action.CONSUME_PROVISION" -> this.startFileProvision(context)
            "com.cyvanor.intent.action.QR_CODE" -> this.startProvisionService(
                context,
                QrCodeProvisionService::class.java,
                intent
            )
            "com.cyvanor.intent.action.CYVANOR_NDEF" -> this.startProvisionService(
                context,
                NfcProvisionService::class.java,
                intent
            )
            // A non-null action matching no branch is ignored without a log. Only a null action is
            // reported.
            null -> Logger.warn("onReceive: action null")
        }
    }
}
