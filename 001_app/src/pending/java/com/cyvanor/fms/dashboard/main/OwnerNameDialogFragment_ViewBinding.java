/*
 * Wires the owner-name dialog's layout to its fragment. It stores the edit text in the fragment's
 * field and routes the save and cancel buttons to saveOwnerName and cancelDialog. Every lookup is
 * required, so a missing id fails at bind time with the quoted description.
 */
package com.cyvanor.fms.dashboard.main;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class OwnerNameDialogFragment_ViewBinding implements Unbinder {
    public OwnerNameDialogFragment_ViewBinding(OwnerNameDialogFragment target, View source) {
        target.mDeviceOwnerEditText = Utils.findRequiredViewAsType(source, R.id.device_owner_name_edit_text, "field 'mDeviceOwnerEditText'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.owner_name_save_button, "method 'saveOwnerName'");
        // A debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // saves only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveOwnerName();
            }
        });

        view = Utils.findRequiredView(source, R.id.owner_name_cancel_button, "method 'cancelDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelDialog();
            }
        });
    }
}
