/*
 * Shows device details from an injected view model and opens a barcode scanner or an input dialog
 * when their rows are tapped. onAttach injects the view model, onCreateView inflates the binding
 * and wires the click listeners, onResume subscribes to three streams whose values are written
 * into the views, and onPause clears those subscriptions. The binding field is shared state that
 * exists only between onCreateView and onDestroyView, so each view-writing callback checks it for
 * null first.
 */
package com.cyvanor.fms.dashboard.main.deviceInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import com.cyvanor.fms.dashboard.main.BarcodeActivity;

import app.binding.screens.DeviceInfoBinding;

import app.connectivity.InputDialogFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Inject;

import deviceinfo.DeviceInfoViewModel;

/**
 * Screen showing the device name, serial number and badge state; viewModel is field-injected in
 * onAttach and read in onResume.
 */
public class DeviceInfoFragment extends Fragment {
    @Inject
    DeviceInfoViewModel viewModel;

    private DeviceInfoBinding binding = null;

    /**
     * Holds the subscriptions opened in onResume; clear() in onPause disposes them but leaves the
     * container usable, so the next onResume can add to it again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void showDeviceName(String deviceName) {
        if (binding != null) {
            binding.deviceInfoOwnerNameTextView.setText(deviceName);
        }
    }

    private void showSerialNumber(String serialNumber) {
        if (binding != null) {
            binding.deviceInfoCyvanorIdTextView.setText(serialNumber);
        }
    }

    private void setBadgeEnabled(Boolean enabled) {
        if (binding != null) {
            binding.customIdentificationLayout.setEnabled(enabled);
            binding.badgeIcon.setEnabled(enabled);
            // The icon resource is set on every emission, whatever the enabled value.
            binding.badgeIcon.setImageResource(R.drawable.ic_badge);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DeviceInfoBinding.inflate(inflater, container, false);
        // Both icons observe the fragment lifecycle rather than the view lifecycle, so
        // onDestroyView must remove them or a recreated view would leave the old icons registered.
        getLifecycle().addObserver(binding.deviceInfoBarcodeIcon);
        getLifecycle().addObserver(binding.badgeIcon);
        binding.deviceInfoBarcodeIcon.setEnabled(true);
        // Tapping the serial-number row opens the scanner, and tapping the custom identification
        // row opens the name dialog.
        binding.cyvanorIdLayout.setOnClickListener(this::onScanClick);
        binding.customIdentificationLayout.setOnClickListener(this::onOwnerNameClick);
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (binding != null) {
            getLifecycle().removeObserver(binding.deviceInfoBarcodeIcon);
            getLifecycle().removeObserver(binding.badgeIcon);
            binding = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with onResume, which adds three new subscriptions to disposables every time it runs.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each callback null-checks binding, so emissions after onDestroyView has run are ignored.
        disposables.add(
                viewModel.getSerialNumber().subscribe(this::showSerialNumber)
        );

        disposables.add(
                viewModel.getDeviceName().subscribe(this::showDeviceName)
        );

        disposables.add(
                viewModel.getBadgeEnabled().subscribe(this::setBadgeEnabled)
        );
    }


    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so viewModel is already set when onResume subscribes to
        // it.
        AgentApplication.appComponent.inject(this);
        super.onAttach(context);
    }

    private void showOwnerNameDialog() {
        final InputDialogFragment dialogFragment = new InputDialogFragment();
        // The tag lets the fragment manager find this dialog later; requireActivity throws if the
        // fragment is not attached.
        dialogFragment.show(requireActivity().getSupportFragmentManager(), "owner_name_dialog");
    }

    // Fragment handlers

    private void onOwnerNameClick(final View view) {
        showOwnerNameDialog();
    }


    private void onScanClick(View view) {
        openBarcodeScanner();
    }

    // Helpers

    private void openBarcodeScanner() {
        // Launches the scanner as a separate screen; no result is returned to this fragment.
        startActivity(new Intent(getContext(), BarcodeActivity.class));
    }

}
