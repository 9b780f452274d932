/*
 * Passes the provision string extra to ProvisionUtils on a worker thread, unless the provision_qr
 * feature flag is off.
 */
package com.cyvanor.fms.services.provision.extraction;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.cyvanor.fms.services.provision.common.ProvisionUtils;

import lib.common.agent.config.FeatureFlags;

public final class QrCodeService extends IntentService {
    public QrCodeService() {
        super("QrCodeService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (!FeatureFlags.INSTANCE.isEnabled(this, "provision_qr")) {
            Log.d("ProvisionService", "provision feature is disabled");
            return;
        }
        // A null intent yields a null string, which is still passed on to provisionFromString.
        String jsonSetting = intent != null ? intent.getStringExtra("provision") : null;
        ProvisionUtils.provisionFromString(this, jsonSetting, true);
    }
}
