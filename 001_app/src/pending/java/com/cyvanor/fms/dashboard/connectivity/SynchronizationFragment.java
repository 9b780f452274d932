/*
 * Shows the sync interval, the last and next sync times and whether the last sync succeeded.
 * updateSyncInfo fills all four text views. It runs on each resume, and again whenever the
 * receiver registered through SyncUtils fires, until onPause unregisters that same receiver. The
 * receiver object is created with the view and reused for each resume and pause pair.
 */
package com.cyvanor.fms.dashboard.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvanor.fms.R;
import com.cyvanor.fms.dashboard.utils.DateFormatter;
import com.cyvanor.fms.dashboard.utils.UiUtils;
import com.cyvanor.fms.services.sync.SyncUtils;

import lib.core.agent.utils.AgentUtils;

import java.util.Date;

public class SynchronizationFragment extends Fragment {

    @BindView(R.id.sync_last_sync_text_view) TextView mLastSyncTextView;
    @BindView(R.id.sync_status_text_view) TextView mSyncStatusTextView;
    @BindView(R.id.sync_next_sync_text_view) TextView mNextSyncTextView;
    @BindView(R.id.sync_interval_text_view) TextView mSyncIntervalTextView;

    private  SyncReceiver syncReceiver;

    /**
     * The next sync time is the stored last sync time plus the interval, added as milliseconds.
     * For example, a last sync of 1000000 and an interval of 3600000 give a next sync of 4600000.
     * Any exception, such as a stored time that Long.valueOf cannot parse, is logged, and views
     * not yet reached keep their old text.
     */
    private void updateSyncInfo() {
        try {
            Context context = getActivity();
            long interval = SyncUtils.getSyncInterval(context);
            String intervalString = UiUtils.formatInterval(context, interval);
            mSyncIntervalTextView.setText(intervalString);

            String lastSyncString = AgentUtils.getLastSyncTime(context);
            // With no recorded last sync, neither time is known, so both views show the
            // not-available text.
            if (lastSyncString == null) {
                mLastSyncTextView.setText(getString(R.string.fms_not_available));
                mNextSyncTextView.setText(getString(R.string.fms_not_available));
            } else {
                Date lastSyncDate = new Date(Long.valueOf(lastSyncString));
                String lastSyncFormattedDate = DateFormatter.format(context, lastSyncDate);
                mLastSyncTextView.setText(lastSyncFormattedDate);

                Date nextSyncDate = new Date(Long.valueOf(lastSyncString) + interval);
                String nextSyncFormattedDate = DateFormatter.format(context, nextSyncDate);
                mNextSyncTextView.setText(nextSyncFormattedDate);
            }

            String statusString = AgentUtils.isLastSyncSuccessful(context) ?
                    getString(R.string.sync_successful) :
                    getString(R.string.sync_not_successful);
            mSyncStatusTextView.setText(statusString);
        } catch (Exception e) {
            Log.e("SyncFragment", e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateSyncInfo();
        // Registered after the first refresh, so a broadcast that arrives later updates the views
        // again.
        SyncUtils.registerSyncReceiver(getActivity(), syncReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_synchronization, container, false);
        ButterKnife.bind(this, view);
        UiUtils.setUpHeader(this, view, R.string.label_synchronization);
        // The receiver is created with the view, before onResume registers it.
        syncReceiver = new SyncReceiver();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same receiver instance that onResume registered.
        getActivity().unregisterReceiver(syncReceiver);
    }

    private class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateSyncInfo();
        }
    }

}
