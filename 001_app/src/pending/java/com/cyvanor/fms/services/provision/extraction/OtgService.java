/*
 * Runs OTG provisioning on a worker thread. If the feature flag is on and read permission on
 * external storage is granted, it builds a path to a fixed-name text file at the root of the path
 * in the intent's data URI and provisions from it.
 */
package com.cyvanor.fms.services.provision.extraction;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.cyvanor.fms.services.provision.common.ProvisionUtils;

import lib.common.agent.config.FeatureFlags;

import java.io.File;

public class OtgService extends IntentService {

    public OtgService() {
        super("OtgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!FeatureFlags.isEnabled(this, "provision_otg")) {
            Log.d("ProvisionService", "provision feature is disabled");
            return;
        }
        if (intent != null && intent.getData() != null) {
            if (!ProvisionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return;
            }

            Uri uri = Uri.parse(intent.getData().toString());
            String usbPath = uri.getPath();

            // Paths under emulated storage are skipped, so internal shared storage is never read
            // and only other volumes are.
            if (usbPath.contains("emulated")) {
                return;
            }

            // Existence is not checked here, and the fixed-name file is passed straight to
            // provisionFromFile.
            File otgProvisionFile = new File(usbPath + File.separator + "cyvanor.txt");
            ProvisionUtils.provisionFromFile(this, otgProvisionFile, true);
        } else {
            Log.w("ProvisionService", "onHandleIntent: otg intent or data is null");
        }
    }

}
