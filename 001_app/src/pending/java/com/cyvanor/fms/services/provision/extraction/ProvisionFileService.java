/*
 * Provisions from two local files on a worker thread. A recognised user provision file is applied
 * and then deleted, so it is used once. A system provision file is applied only when the local
 * provision database has no record for its absolute path, or has one with a different fingerprint.
 * A new record is then stored, so an unchanged system file is not applied again on later starts.
 */
package com.cyvanor.fms.services.provision.extraction;

import android.app.IntentService;
import android.content.Intent;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.util.FileUtils;
import com.cyvanor.fms.services.provision.common.ProvisionUtils;
import com.cyvanor.fms.services.provision.logging.LocalProvisionDb;
import com.cyvanor.fms.services.provision.logging.ProvisionDao;
import com.cyvanor.fms.services.provision.logging.ProvisionRecord;

import java.io.File;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

/**
 * This Service can be launched in order to handle provision files :
 * It looks for user and system provision files
 * It provision in a background thread if those files exist.
 */
public final class ProvisionFileService extends IntentService {

    public ProvisionFileService() {
        super("ProvisionFileService");
    }

    /**
     * Filled by the app component in onCreate, which runs before onHandleIntent, so the DAO lookup
     * has a database to use.
     */
    @Inject
    public LocalProvisionDb localProvisionDb;

    @Override
    public void onCreate() {
        super.onCreate();
        AgentApplication.appComponent.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File userProvisionFile = new File(ProvisionUtils.getUserProvisionPath());
        if (ProvisionUtils.isProvisionFile(userProvisionFile)) {
            ProvisionUtils.provisionFromFile(this, userProvisionFile, false);
            FileUtils.deleteFile(userProvisionFile);
        }

        ProvisionDao provisionDao = localProvisionDb.provisionDao();
        File systemProvisionFile = new File(ProvisionUtils.getSystemProvisionPath());
        if (ProvisionUtils.isProvisionFile(systemProvisionFile)) {
            ProvisionRecord previousRecord = provisionDao.findByPath(systemProvisionFile.getAbsolutePath());
            ProvisionRecord currentRecord = ProvisionUtils.readProvisionRecord(systemProvisionFile);
            // areEqual is null-safe, so two null fingerprints count as equal and do not trigger
            // provisioning.
            if (previousRecord == null || !Intrinsics.areEqual(previousRecord.getFingerprint(), currentRecord.getFingerprint())) {
                ProvisionUtils.provisionFromFile(this, systemProvisionFile, false);
                // Read again after provisioning, so the stored record reflects the file as it is
                // once provisionFromFile has run.
                currentRecord = ProvisionUtils.readProvisionRecord(systemProvisionFile);
                provisionDao.insert(currentRecord);
            }
        }

    }
}
