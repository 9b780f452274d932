/*
 * Shows the progress of a sync run kept in the default shared preferences and closes itself once
 * the run completes. On resume it reads the stored message and progress, then listens for changes
 * to the "sync_msg" and "sync_progress" keys until pause. An empty message makes it broadcast a
 * sync request with "dashboard" as the source extra. Any message other than the completed action
 * is shown as text above the progress bar.
 */
package com.cyvanor.fms.dashboard.connectivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvanor.fms.R;

import lib.core.agent.utils.AgentUtils;

public class SyncActivity extends AppCompatActivity
                          implements SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.sync_activity_progress_text_view) TextView mProgressTextView;
    @BindView(R.id.sync_activity_progress_bar) ProgressBar mSyncProgressBar;
    @BindView(R.id.cyvanor_circle_logo) View mCyvanorLogoView;

    private SharedPreferences sharedPreferences;

    /**
     * fromResume separates a state read on entry from a change seen while on screen. A completed
     * message found on resume is left from an earlier run, so a new request is broadcast. One that
     * arrives through the listener ends the activity 1000 ms later.
     */
    private void updateFromPrefs(boolean fromResume) {
        final String message = sharedPreferences.getString("sync_msg", "");
        final Intent intent;
        final int progress;
        if (message.isEmpty()) {
            intent = new Intent("com.cyvanor.intent.action.FMS_SYNC");
            sendBroadcast(intent.putExtra("com.cyvanor.intent.sync.extra_SOURCE", "dashboard"));
        } else if (message.equals("com.cyvanor.intent.action.SYNC_COMPLETED")) {
            if (!fromResume) {
                finishAfterDelay(1000);
            } else {
                intent = new Intent("com.cyvanor.intent.action.FMS_SYNC");
                sendBroadcast(intent.putExtra("com.cyvanor.intent.sync.extra_SOURCE", "dashboard"));
            }
        } else {
            // A missing progress value reads as 0, so a message stored before its progress shows
            // an empty bar.
            progress = sharedPreferences.getInt("sync_progress", 0);
            mProgressTextView.setText(message);
            mSyncProgressBar.setProgress(progress);
        }
    }

    /**
     * Finishes the activity after the given delay without blocking the UI thread.
     * @param delay The delay before finishing
     */
    private void finishAfterDelay(int delay) {
        mSyncProgressBar.postDelayed(this::finish, delay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        ButterKnife.bind(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AgentUtils.animateLogo(mCyvanorLogoView, this);
        updateFromPrefs(true);
        // The listener is added only after the first read, and onPause removes it, so live updates
        // are handled only while the activity is resumed.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("sync_msg") || key.equals("sync_progress")) {
            updateFromPrefs(false);
        }
    }

}
