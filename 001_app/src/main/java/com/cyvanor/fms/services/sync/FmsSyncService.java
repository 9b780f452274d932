/*
 * Bound service that hands out the binder of one SyncAdapter shared by all instances in the
 * process. onCreate builds the adapter once under a static lock, and onBind, which runs
 * afterwards, returns its binder.
 */
package com.cyvanor.fms.services.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.sync3.SyncAdapter;

public class FmsSyncService extends Service {

    private static SyncAdapter syncAdapter = null;
    private static final Object syncLock = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
