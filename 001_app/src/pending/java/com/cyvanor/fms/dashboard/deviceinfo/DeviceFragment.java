/*
 * Shows the device id, a custom id, the OS build display string and the device model, refreshing
 * them on each resume. The owner name store that supplies the custom id is injected in onAttach,
 * before any view exists.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import com.cyvanor.fms.dashboard.utils.UiUtils;
import com.cyvanor.fms.data.local.identity.OwnerNameStore;
import com.cyvanor.fms.util.DeviceUtils;

public class DeviceFragment extends Fragment {

    @BindView(R.id.device_cyvanor_id_text_view) TextView mCyvanorIdTextView;
    @BindView(R.id.device_custom_id_text_view) TextView mCustomIdTextView;
    @BindView(R.id.device_os_version_text_view) TextView mOsVersionTextView;
    @BindView(R.id.device_product_version_text_view) TextView mProductVersionTextView;

    OwnerNameStore identity;

    /**
     * An empty custom id shows the literal placeholder text rather than a blank field.
     */
    private void updateDeviceInfo() {
        String cyvanorId = DeviceUtils.getDeviceId(getActivity());
        mCyvanorIdTextView.setText(cyvanorId);

        String customId = (identity.getCustomId().length() > 0) ? identity.getCustomId() : "Custom Identification";
        mCustomIdTextView.setText(customId);

        // Build.DISPLAY is the build's display id and Build.MODEL the end-user device model name,
        // both fixed for the device.
        mOsVersionTextView.setText(Build.DISPLAY);
        mProductVersionTextView.setText(Build.MODEL);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDeviceInfo();
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so identity is set by the time onResume calls
        // updateDeviceInfo.
        AgentApplication.appComponent.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        ButterKnife.bind(this, view);
        UiUtils.setUpHeader(this, view, R.string.label_device);
        return view;
    }
}
