/*
 * Starts a ZXing barcode scan when created, then either broadcasts the scanned text to the
 * provisioning receiver or shows a camera error toast, and finishes in both cases.
 */
package com.cyvanor.fms.services.provision.dispatching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvanor.fms.R;
import com.cyvanor.fms.services.provision.dispatching.receiver.ProvisionReceiver;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class QrCodeActivity extends AppCompatActivity {

    private void sendResultBroadcast(String result) {
        sendBroadcast(ProvisionReceiver.qrIntent(this, result));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
        // Null contents mean the scan returned no text, so nothing is broadcast and the user sees
        // the camera-failure message instead.
        if (result.getContents() == null) {
            Toast.makeText(this, R.string.provision_err_camera_fail, Toast.LENGTH_SHORT).show();
        } else {
            sendResultBroadcast(result.getContents());
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        IntentIntegrator integrator = new IntentIntegrator(this);
        // Orientation is left unlocked so the scanner can rotate; the result comes back through
        // onActivityResult.
        integrator.setOrientationLocked(false).initiateScan();
    }
}
