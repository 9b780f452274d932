/*
 * Rebuilds an incoming SMS from the intent's PDUs and joins the bodies of all its parts in order.
 * It passes the text to ProvisionUtils as a provisioning string, but only when the provision_sms
 * flag is enabled.
 */
package com.cyvanor.fms.services.provision.extraction;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.cyvanor.fms.services.provision.common.ProvisionUtils;

import lib.common.agent.config.FeatureFlags;

public class SmsService extends IntentService {

    public SmsService() {
        super("SmsService");
    }

    /**
     * A multipart message arrives as several SmsMessage objects, and appending their bodies in
     * array order restores the full text. For example, parts "ab" and "cd" give "abcd".
     */
    private String joinMessageBodies(SmsMessage[] messages) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        return body.toString();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!FeatureFlags.isEnabled(this, "provision_sms")) {
            Log.d("ProvisionService", "provision feature is disabled");
            return;
        }

        if (intent != null && intent.getExtras() != null) {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            if (pdus == null || pdus.length == 0) {
                Log.w("ProvisionService", "onHandleIntent: sms payload is null or empty");
                return;
            }
            SmsMessage[] messages = new SmsMessage[pdus.length];
            // From KitKat on, the platform helper parses the intent and replaces the preallocated
            // array. On older versions, each PDU byte array is decoded one by one into that array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            } else {
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
            }
            ProvisionUtils.provisionFromString(this, joinMessageBodies(messages), true);
        } else {
            Log.w("ProvisionService", "onHandleIntent: sms intent or bundle is null");
        }
    }
}
