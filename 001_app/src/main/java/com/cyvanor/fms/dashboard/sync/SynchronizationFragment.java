/*
 * Shows synchronization status from an activity-scoped view model and lets the user start a sync
 * or open the sync logs. onCreate obtains the view model, onCreateView inflates the binding and
 * registers observers tied to the view lifecycle, and each observer writes one piece of state into
 * the views. Taps go to startSync, which checks hardware status before queuing a sync and
 * navigating to the ongoing-sync screen, or to navigateToLogs. The binding field exists only from
 * onCreateView to onDestroyView.
 */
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

import kotlin.Pair;

import app.sync2.SynchronizationViewModel;

import app.ui.steps.LogStepsFragment;

import app.binding.screens.SynchronizationBinding;

import app.lazy.BaseFragment;

import app.sync4.SyncLogWithSteps;

public class SynchronizationFragment extends BaseFragment {

    private SynchronizationBinding binding = null;

    private SynchronizationViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Uses ViewModelProvider with requireActivity() as the owner, so every caller using that same owner
        // gets the same instance.
        this.viewModel = new ViewModelProvider(requireActivity()).get(SynchronizationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = SynchronizationBinding.inflate(inflater, container, false);

        // The handlers below use binding without a null check, so these observers must stop
        // delivering before onDestroyView clears it.
        this.viewModel.getItemCount().observe(getViewLifecycleOwner(), this::showLogCount);
        this.viewModel.hasMultipleItems().observe(getViewLifecycleOwner(), this::setProgressVisible);
        this.viewModel.hasItems().observe(getViewLifecycleOwner(), this::setSpinnerVisible);
        this.viewModel.isSyncing().observe(getViewLifecycleOwner(), this::showSyncResult);
        this.viewModel.getLastSyncTime(requireActivity()).observe(getViewLifecycleOwner(), this::showLastSyncTime);
        this.viewModel.getTimeRange(requireActivity()).observe(getViewLifecycleOwner(), this::showSyncStats);
        this.viewModel.isSyncActive(requireActivity()).observe(getViewLifecycleOwner(), this::updateButtonLabel);
        this.viewModel.observeHardwareStatus().observe(getViewLifecycleOwner(), this::setButtonEnabled);
        // Each emission of the first item replaces the click listener on the last-sync row, so a
        // tap opens the most recent item delivered.
        this.viewModel.getFirstItem().observe(getViewLifecycleOwner(), this::bindLogClick);


        // The button observes the fragment lifecycle, not the view lifecycle, so onDestroyView
        // removes it to keep the old view from staying registered after a new one is inflated.
        getLifecycle().addObserver(binding.btnForceSync);
        binding.btnForceSync.setOnClickListener(this::onSyncClick);

        binding.layoutSyncLogs.setOnClickListener(this::onLogsClick);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (binding != null) {
            getLifecycle().removeObserver(binding.btnForceSync);
            binding = null;
        }

    }

    private void setButtonEnabled(Boolean isEnabled) {
        binding.btnForceSync.setEnabled(isEnabled);
    }

    //UI
    private void showSyncResult(Boolean isSuccessful) {
        binding.syncStatusTextView.setText(getString(isSuccessful ? R.string.sync_successful : R.string.sync_not_successful));
        binding.ivLastSync.setImageResource(isSuccessful ? R.drawable.ic_sync_green : R.drawable.ic_sync_red);
    }

    private void showLastSyncTime(String text) {
        binding.syncIntervalTextView.setText(text);
    }

    /**
     * The first component fills the last-sync text and the second the next-sync text; each must be
     * a CharSequence or the cast throws.
     */
    private void showSyncStats(Pair stats) {
        binding.syncLastSyncTextView.setText((CharSequence) stats.getFirst());
        binding.syncNextSyncTextView.setText((CharSequence) stats.getSecond());
    }

    private void updateButtonLabel(Boolean isSyncActive) {
        binding.btnForceSync.setText(isSyncActive ? R.string.sync_button_state_idle : R.string.sync_button_state_ongoing);
    }

    private void setProgressVisible(Boolean isFetching) {
        // True shows the sync-logs row; false sets it to GONE, so it takes no space in the layout.
        binding.layoutSyncLogs.setVisibility(isFetching ? View.VISIBLE : View.GONE);
    }

    private void setSpinnerVisible(Boolean isFetching) {
        binding.layoutLastSync.setVisibility(isFetching ? View.VISIBLE : View.GONE);
    }

    private void showLogCount(Integer logCount) {
        // logCount both selects the plural form and is substituted as the format argument, e.g. 1
        // picks the one form and 3 the other form in English.
        CharSequence availableLabel = requireActivity().getResources().getQuantityString(
                R.plurals.sync_available_logs,
                logCount, logCount);
        binding.availableLogsTextView.setText(availableLabel);
    }

    private void openLogDetails(SyncLogWithSteps log, View view) {
        // A null item or a null inner log makes the tap do nothing; otherwise the log id is passed
        // to a dialog shown on the parent fragment manager.
        if (log != null && log.getLog() != null) {
            LogStepsFragment logSteps = LogStepsFragment.Companion.newInstance(log.getLog().getId());
            logSteps.show(getParentFragmentManager(), "SyncLogDetailsDialog");
        }
    }

    private void bindLogClick(SyncLogWithSteps log) {
        binding.layoutLastSync.setOnClickListener(view -> openLogDetails(log, view));
    }

    //Navigation

    public void navigateToLogs() {
        NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        navController.navigate(R.id.action_synchronizationFragment_to_syncLogsFragment);
    }

    public void startSync() {
        // When the hardware is reported offline, only a short toast appears: no sync is queued and
        // no navigation happens.
        if (!this.viewModel.isHardwareOnline()) {
            Toast.makeText(requireContext(), R.string.msg_device_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }

        // The sync is queued before navigating, so the ongoing-sync screen opens with the work
        // already requested.
        this.viewModel.enqueueSync(requireActivity());

        NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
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
