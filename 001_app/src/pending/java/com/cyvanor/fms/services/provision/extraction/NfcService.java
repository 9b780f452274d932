/*
 * Takes an NFC NDEF intent, reads the payload of the first record of the first message as a
 * string, hands it to ProvisionUtils for provisioning and then stops itself.
 */
package com.cyvanor.fms.services.provision.extraction;

import android.app.Service;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import com.cyvanor.fms.services.provision.common.ProvisionUtils;

public class NfcService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Only the first message and its first record are used, and later ones are ignored. A
            // missing or empty message array ends the command as not sticky without provisioning.
            Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (msgs != null && msgs.length != 0) {
                NdefMessage msg = (NdefMessage) msgs[0];
                ProvisionUtils.provisionFromString(this, new String(msg.getRecords()[0].getPayload()), true);
            } else {
                Log.w("ProvisionService", "onStartCommand: ndef message is empty");
                return Service.START_NOT_STICKY;
            }
        } else {
            Log.w("ProvisionService", "onStartCommand: nfc intent is null");
            return Service.START_NOT_STICKY;
        }
        // Reached only after a provisioning attempt, because the early returns skip stopSelf.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
