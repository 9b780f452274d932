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

import fc.a_2;

import javax.inject.Inject;

import deviceinfo.DeviceInfoViewModel;

/**
 * Screen showing the device name, serial number and badge state; viewModel is field-injected in
 * onAttach and read in V0.
 */
public class DeviceInfoFragment extends Fragment {
    @Inject
    DeviceInfoViewModel viewModel;

    /**
     * Null whenever there is no view; the show and set methods below check it, so values arriving
     * while it is null are dropped.
     */
    private DeviceInfoBinding binding = null;

    private a_2 disposables = new a_2();

    private void showDeviceName(String deviceName) {
        if (binding != null) {
            binding.deviceInfoOwnerNameTextView.setText(deviceName);
        }
    }

    private void showSerialNumber(String serialNumber) {
        if (binding != null) {
            binding.deviceInfoDeviceIdTextView.setText(serialNumber);
        }
    }

    private void setBadgeEnabled(Boolean enabled) {
        if (binding != null) {
            binding.customIdentificationLayout.setEnabled(enabled);
            binding.badgeIcon.setEnabled(enabled);
            // The icon resource is set again on every update, whether enabled is true or false.
            binding.badgeIcon.setImageResource(R.drawable.ic_badge);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DeviceInfoBinding.inflate(inflater, container, false);
        a().a(binding.deviceInfoBarcodeIcon);
        a().a(binding.badgeIcon);
        binding.deviceInfoBarcodeIcon.setEnabled(true);
        binding.deviceIdLayout.setOnClickListener(this::onScanClick);
        binding.customIdentificationLayout.setOnClickListener(this::onOwnerNameClick);
        return binding.getRoot();
    }


    @Override
    public void H0() {
        super.H0();

        // Once binding is null, the subscription callbacks below no longer touch any view.
        if (binding != null) {
            a().c(binding.deviceInfoBarcodeIcon);
            a().c(binding.badgeIcon);
            binding = null;
        }
    }

    @Override
    public void Q0() {
        super.Q0();

        // Paired with V0, which adds three new subscriptions to disposables every time it runs.
        disposables.d();
    }

    @Override
    public void V0() {
        super.V0();
        // Each callback null-checks binding, so emissions after H0 has run are ignored.
        disposables.c(
                viewModel.getSerialNumber().subscribe(this::showSerialNumber)
        );

        disposables.c(
                viewModel.getDeviceName().s(this::showDeviceName)
        );

        disposables.c(
                viewModel.getBadgeEnabled().subscribe(this::setBadgeEnabled)
        );
    }


    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so viewModel is already set when V0 subscribes to
        // it.
        AgentApplication.appComponent.inject(this);
        super.onAttach(context);
    }

    private void showOwnerNameDialog() {
        final InputDialogFragment dialogFragment = new InputDialogFragment();
        // The tag "owner_name_dialog" identifies this dialog in the fragment manager.
        dialogFragment.l2(z1().A(), "owner_name_dialog");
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
        // Starts BarcodeActivity; no result is read back here.
        startActivity(new Intent(w(), BarcodeActivity.class));
    }

}
