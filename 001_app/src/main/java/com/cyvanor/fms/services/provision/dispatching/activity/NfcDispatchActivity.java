/*
 * Receives NFC tag dispatches in a transparent activity, forwards an NDEF-discovered intent to the
 * provisioning broadcast receiver, and then closes.
 */
package com.cyvanor.fms.services.provision.dispatching.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvanor.fms.R;
import com.cyvanor.fms.services.provision.dispatching.receiver.ProvisionReceiver;

import logging.Logger;

public class NfcDispatchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // Routes the launch intent through the same handler as later intents, so a fresh start and
        // a reused activity take one path, which always ends in finish().
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (action == null) {
            Logger.warn("onNewIntent: ndef action is null");
        } else if (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            sendBroadcast(ProvisionReceiver.ndefIntent(this, intent));
        }
        finish();
    }
}
