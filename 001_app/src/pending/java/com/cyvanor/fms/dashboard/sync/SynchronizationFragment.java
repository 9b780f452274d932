package com.cyvanor.fms.dashboard.sync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.cyvanor.fms.R;

import hd.q_2;

import app.sync2.SynchronizationViewModel;

import app.ui.steps.LogStepsFragment;

import app.binding.screens.SynchronizationBinding;

import app.lazy.BaseFragment;

import app.sync4.SyncLogWithSteps;

/**
 * Sync screen showing last sync state, available log count and a force-sync button.
 */
public class SynchronizationFragment extends BaseFragment {

    private SynchronizationBinding binding = null;

    private SynchronizationViewModel viewModel;

    @Override
    public void A0(Bundle savedInstanceState) {

        super.A0(savedInstanceState);
        // Uses ViewModelProvider with z1() as the owner, so every caller using that same owner
        // gets the same instance.
        this.viewModel = new ViewModelProvider(z1()).get(SynchronizationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = SynchronizationBinding.inflate(inflater, container, false);

        // The handlers below use binding without a null check, so these observers must stop
        // delivering before H0 clears it.
        this.viewModel.getItemCount().g(i0(), this::showLogCount);
        this.viewModel.hasMultipleItems().g(i0(), this::setProgressVisible);
        this.viewModel.hasItems().g(i0(), this::setSpinnerVisible);
        this.viewModel.getSyncing().g(i0(), this::showSyncResult);
        this.viewModel.getLastSyncTime(z1()).g(i0(), this::showLastSyncTime);
        this.viewModel.getSyncTimeLabels(z1()).g(i0(), this::showSyncStats);
        this.viewModel.isSyncActive(z1()).g(i0(), this::updateButtonLabel);
        this.viewModel.getHardwareStatus().g(i0(), this::setButtonEnabled);
        this.viewModel.getFirstItem().g(i0(), this::bindLogClick);


        a().a(binding.btnForceSync);
        binding.btnForceSync.setOnClickListener(this::onSyncClick);

        binding.layoutSyncLogs.setOnClickListener(this::onLogsClick);

        return binding.getRoot();
    }

    @Override
    public void H0() {
        super.H0();

        if (binding != null) {
            a().c(binding.btnForceSync);
            // After this, none of the handlers that read binding may run.
            binding = null;
        }

    }

    private void setButtonEnabled(Boolean isEnabled) {
        binding.btnForceSync.setEnabled(isEnabled);
    }

    //UI
    private void showSyncResult(Boolean isSuccessful) {
        // true selects the success text and green icon, false the failure text and red icon; a
        // null value would throw when unboxed.
        binding.syncStatusTextView.setText(d0(isSuccessful ? R.string.sync_successful : R.string.sync_not_successful));
        binding.ivLastSync.setImageResource(isSuccessful ? R.drawable.ic_sync_green : R.drawable.ic_sync_red);
    }

    private void showLastSyncTime(String text) {
        binding.syncIntervalTextView.setText(text);
    }

    private void showSyncStats(q_2 stats) {
        binding.syncLastSyncTextView.setText((CharSequence) stats.c());
        binding.syncNextSyncTextView.setText((CharSequence) stats.d());
    }

    private void updateButtonLabel(Boolean isSyncActive) {
        binding.btnForceSync.setText(isSyncActive ? R.string.sync_button_state_idle : R.string.sync_button_state_ongoing);
    }

    private void setProgressVisible(Boolean isFetching) {
        binding.layoutSyncLogs.setVisibility(isFetching ? View.VISIBLE : View.GONE);
    }

    private void setSpinnerVisible(Boolean isFetching) {
        binding.layoutLastSync.setVisibility(isFetching ? View.VISIBLE : View.GONE);
    }

    private void showLogCount(Integer logCount) {
        // logCount both selects the plural form and fills the format argument, e.g. 3 picks the
        // plural form with 3 inserted.
        CharSequence availableLabel = z1().getResources().getQuantityString(
                R.plurals.sync_available_logs,
                logCount, logCount);
        binding.availableLogsTextView.setText(availableLabel);
    }

    private void openLogDetails(SyncLogWithSteps log, View view) {
        // Nothing opens when there is no log, or when the entry holds no inner log.
        if (log != null && log.getLog() != null) {
            LogStepsFragment logSteps = LogStepsFragment.Companion.newInstance(log.getLog().getId());
            logSteps.l2(R(), "SyncLogDetailsDialog");
        }
    }

    private void bindLogClick(SyncLogWithSteps log) {
        // The listener captures this log and is replaced every time getFirstItem emits.
        binding.layoutLastSync.setOnClickListener(view -> openLogDetails(log, view));
    }

    //Navigation

    public void navigateToLogs() {
        NavController navController = Navigation.findNavController(z1(), R.id.nav_host_fragment);
        navController.navigate(R.id.action_synchronizationFragment_to_syncLogsFragment);
    }

    public void startSync() {
        // When offline, only a toast is shown: no sync is requested and no navigation happens.
        if (!this.viewModel.isHardwareOnline()) {
            Toast.makeText(A1(), R.string.msg_device_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }

        this.viewModel.requestSync(z1());

        // Navigates straight after the request, without waiting for the sync to finish.
        NavController navController = Navigation.findNavController(z1(), R.id.nav_host_fragment);
        navController.navigate(R.id.action_synchronizationFragment_to_onGoingSyncFragment);
    }

    // Handlers
    private void onSyncClick(View view) {
        startSync();
    }

    private void onLogsClick(View view) {
        navigateToLogs();
    }

}
