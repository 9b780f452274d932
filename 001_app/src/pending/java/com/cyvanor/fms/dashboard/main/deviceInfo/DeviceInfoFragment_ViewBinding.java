/*
 * Wires the device-info fragment's layout. It fills two text-view fields and attaches debounced
 * click listeners. The owner-name text view calls changeOwnerName. Two views each start the
 * Cyvanor-ID activity, and two others each start the barcode activity. Every lookup is required,
 * so a missing id fails when binding.
 */
package com.cyvanor.fms.dashboard.main.deviceInfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
    public DeviceInfoFragment_ViewBinding(DeviceInfoFragment target, View source) {

        View view = Utils.findRequiredView(source, R.id.device_info_owner_name_text_view, "field 'mOwnerNameTextView' and method 'changeOwnerName'");
        // The same view is used twice here: castView checks that it is a TextView before storing
        // it in the field, and then a click listener is attached to it. So the owner name is both
        // displayed and tappable.
        target.mOwnerNameTextView = Utils.castView(view, R.id.device_info_owner_name_text_view, "field 'mOwnerNameTextView'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeOwnerName();
            }
        });

        // Display only; this text view gets no listener.
        target.mCyvanorIdTextView = Utils.findRequiredViewAsType(source, R.id.device_info_cyvanor_id_text_view, "field 'mCyvanorIdTextView'", TextView.class);

        // The arrow and, below, its container both call startCyvanorIdActivity, so a tap on either
        // one opens the same screen.
        view = Utils.findRequiredView(source, R.id.device_info_arrow_view, "method 'startCyvanorIdActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startCyvanorIdActivity();
            }
        });

        view = Utils.findRequiredView(source, R.id.device_info_arrow_container, "method 'startCyvanorIdActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startCyvanorIdActivity();
            }
        });

        // The barcode icon and the dark-gray header both call startBarcodeActivity.
        view = Utils.findRequiredView(source, R.id.device_info_barcode_icon, "method 'startBarcodeActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startBarcodeActivity();
            }
        });

        view = Utils.findRequiredView(source, R.id.device_info_header_dark_gray, "method 'startBarcodeActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startBarcodeActivity();
            }
        });
    }
}
