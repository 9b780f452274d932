/*
 * Mirrors sync broadcasts into the default shared preferences. Progress broadcasts store the
 * operation, progress count, description and time under sync_msg, sync_progress, sync_desc and
 * sync_time. A completion broadcast stores the completed action itself as the status. An update of
 * this app's own package removes only sync_msg and sync_progress.
 */
package com.cyvanor.fms.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SyncReceiver extends BroadcastReceiver {

    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // prefs is reassigned on every broadcast and must be set before saveSyncState runs,
        // because that method reads the field.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String sync_stat = "";
        int sync_current = 0;
        String sync_desc = "";
        long sync_time = 0;

        switch (intent.getAction()){
            case "com.cyvanor.intent.action.SYNC_PROGRESS":
                sync_stat = intent.getStringExtra("com.cyvanor.intent.sync.extra_CURRENT_OPERATION");
                sync_current = intent.getIntExtra("com.cyvanor.intent.sync.extra_CURRENT_PROGRESS", 0);
                sync_desc = intent.getStringExtra("com.cyvanor.intent.sync.extra_CURRENT_DESCRIPTION");
                sync_time = intent.getLongExtra("com.cyvanor.intent.sync.extra_CURRENT_TIME", 0);
                saveSyncState(sync_stat, sync_current, sync_desc, sync_time);
                break;

            case Intent.ACTION_MY_PACKAGE_REPLACED:
                prefs.edit().remove("sync_msg").apply();
                prefs.edit().remove("sync_progress").apply();
                break;

            case "com.cyvanor.intent.action.SYNC_COMPLETED":
                // Completion stores the action string as the status, together with the initial
                // values of this method: progress 0 and time 0.
                saveSyncState("com.cyvanor.intent.action.SYNC_COMPLETED", sync_current, sync_desc, sync_time);
                break;
        }

    }

    /**
     * Each value is written in its own apply() call, so the four keys are committed as four
     * separate edits.
     */
    private void saveSyncState(String status, int count, String desc, long time){
        prefs.edit().putString("sync_msg", status).apply();
        prefs.edit().putInt("sync_progress", count).apply();
        prefs.edit().putString("sync_desc", desc).apply();
        prefs.edit().putLong("sync_time", time).apply();
    }
}
