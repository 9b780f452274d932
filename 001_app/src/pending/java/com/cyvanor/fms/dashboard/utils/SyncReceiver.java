/*
 * Stores sync broadcasts in the default shared preferences under sync_msg and sync_progress, so
 * the latest sync state can be read later, and clears both keys when the app package is replaced.
 */
package com.cyvanor.fms.dashboard.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SyncReceiver extends BroadcastReceiver {
    /**
     * Assigned at the start of every onReceive before any save, so saveSyncStatus relies on
     * onReceive having set it first.
     */
    private SharedPreferences preferences;
    /**
     * The two keys are written in separate apply calls, so a reader may briefly see the new
     * message with the old progress.
     */
    private void saveSyncStatus(String message, int progress) {
        preferences.edit().putString("sync_msg", message).apply();
        preferences.edit().putInt("sync_progress", progress).apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        switch (intent.getAction()) {
            case "com.cyvanor.intent.action.SYNC_PROGRESS":

                String msg = intent.getStringExtra("com.cyvanor.intent.sync.extra_CURRENT_OPERATION");
                int progress = intent.getIntExtra("com.cyvanor.intent.sync.extra_CURRENT_PROGRESS", 0);
                saveSyncStatus(msg, progress);
                break;
            case "com.cyvanor.intent.action.SYNC_COMPLETED":
                // The completion action itself is stored as the status message
                saveSyncStatus("com.cyvanor.intent.action.SYNC_COMPLETED", 0);
                break;
            // After the package is replaced, both keys are removed so a status saved before the
            // update does not carry over.
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                preferences.edit().remove("sync_msg").apply();
                preferences.edit().remove("sync_progress").apply();
                break;
        }
    }
}
